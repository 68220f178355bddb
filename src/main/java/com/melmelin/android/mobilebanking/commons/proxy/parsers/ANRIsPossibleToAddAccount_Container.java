package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRResult;

import java.io.InputStream;

/**
 * Parses the ANRIsPossibleToAddAccount answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ANRIsPossibleToAddAccount_Container {

	public static ANRResult parse(InputStream flux) {
		ANRIsPossibleToAddAccount_ParserXMLHandler handler = new ANRIsPossibleToAddAccount_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
