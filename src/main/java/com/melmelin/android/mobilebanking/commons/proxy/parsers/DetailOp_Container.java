package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DetailOp;

import java.io.InputStream;

/**
 * Parses the DetailOp answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class DetailOp_Container {

	public static DetailOp parse(InputStream flux) {
		DetailOp_ParserXMLHandler handler = new DetailOp_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
