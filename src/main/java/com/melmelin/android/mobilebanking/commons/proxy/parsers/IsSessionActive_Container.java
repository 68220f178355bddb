package com.melmelin.android.mobilebanking.commons.proxy.parsers;


import java.io.InputStream;

/**
 * Parses the IsSessionActive answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class IsSessionActive_Container {

	public static Boolean parse(InputStream flux) {
		IsSessionActive_ParserXMLHandler handler = new IsSessionActive_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.isSessionActive() : null;
	}
}
