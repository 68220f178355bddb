package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBDetails;

import java.io.InputStream;

/**
 * Parses the EnCoursCBDetails answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class EnCoursCBDetails_Container {

	public static EnCoursCBDetails parse(InputStream flux) {
		EnCoursCBDetails_ParserXMLHandler handler = new EnCoursCBDetails_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
