package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Rice;

import java.io.InputStream;

/**
 * Parses the Rice answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class Rice_Container {

	public static Rice parseRice(InputStream flux) {
		Rice_ParserXMLHandler handler = new Rice_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
