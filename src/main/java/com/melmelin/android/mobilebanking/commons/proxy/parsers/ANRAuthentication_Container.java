package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAuthentResult;

import java.io.InputStream;

/**
 * Parses the ANRAuthentication answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ANRAuthentication_Container {

	public static ANRAuthentResult parse(InputStream flux) {
		ANRAuthentication_ParserXMLHandler handler = new ANRAuthentication_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
