package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.InputStream;

/**
 * Parses the ANRCompleteAuthentication answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ANRCompleteAuthentication_Container {

	public static RetourObject parse(InputStream flux) {
		ANRCompleteAuthentication_ParserXMLHandler handler = new ANRCompleteAuthentication_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
