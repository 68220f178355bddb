package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Historique;

import java.io.InputStream;

/**
 * Parses the Historique answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class Historique_Container {

	public static Historique parse(InputStream flux) {
		Historique_ParserXMLHandler handler = new Historique_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getHistorique() : null;
	}
}
