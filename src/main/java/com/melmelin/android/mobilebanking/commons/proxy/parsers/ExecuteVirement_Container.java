package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;

import java.io.InputStream;

/**
 * Parses the ExecuteVirement answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ExecuteVirement_Container {

	public static RetourObjectVirement parse(InputStream flux) {
		ExecuteVirement_ParserXMLHandler handler = new ExecuteVirement_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
