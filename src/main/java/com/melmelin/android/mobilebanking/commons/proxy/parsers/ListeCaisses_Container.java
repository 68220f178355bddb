package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;

import java.io.InputStream;

/**
 * Parses the ListeCaisses answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ListeCaisses_Container {

	public static CaissesListe parse(InputStream flux) {
		ListeCaisses_ParserXMLHandler handler = new ListeCaisses_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
