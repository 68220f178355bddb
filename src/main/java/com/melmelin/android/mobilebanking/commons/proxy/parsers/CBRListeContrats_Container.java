package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRListeContrats;

import java.io.InputStream;

/**
 * Parses the CBRListeContrats answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class CBRListeContrats_Container {

	public static CBRListeContrats parse(InputStream flux) {
		CBRListeContrats_ParserXMLHandler handler = new CBRListeContrats_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getListeContrats() : null;
	}
}
