package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;

import java.io.InputStream;

/**
 * Parses the EnCoursCBEntetes answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class EnCoursCBEntetes_Container {

	public static EnCoursCBEntetes parse(InputStream flux) {
		EnCoursCBEntetes_ParserXMLHandler handler = new EnCoursCBEntetes_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getEntetes() : null;
	}
}
