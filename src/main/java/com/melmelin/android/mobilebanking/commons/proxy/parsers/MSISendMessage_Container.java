package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.InputStream;

/**
 * Parses the MSISendMessage answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSISendMessage_Container {

	public static RetourObject parseMSISendMessage(InputStream flux) {
		MSISendMessage_ParserXMLHandler handler = new MSISendMessage_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getRetourObject() : null;
	}
}
