package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Authent;

import java.io.InputStream;

/**
 * Parses the Authent answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class Authent_Container {

	public static Authent parse(InputStream flux) {
		Authent_ParserXMLHandler handler = new Authent_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getAuthent() : null;
	}

	public static Authent parseSsoBapi(InputStream flux) {
		Authent_Sso_ParserXMLHandler handler = new Authent_Sso_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getAuthent() : null;
	}
}
