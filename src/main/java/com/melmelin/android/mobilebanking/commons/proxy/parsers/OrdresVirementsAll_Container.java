package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.OrdresVirementsAll;

import java.io.InputStream;

/**
 * Parses the OrdresVirementsAll answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class OrdresVirementsAll_Container {

	public static OrdresVirementsAll parseOrdresVirementsAll(InputStream flux) {
		OrdresVirementsAll_ParserXMLHandler handler = new OrdresVirementsAll_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.buildResult() : null;
	}
}
