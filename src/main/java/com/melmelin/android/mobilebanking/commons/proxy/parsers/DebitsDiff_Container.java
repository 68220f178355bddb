package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffResult;

import java.io.InputStream;

/**
 * Parses the DebitsDiff answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class DebitsDiff_Container {

	public static DebitDiffResult parse(InputStream flux) {
		DebitsDiff_ParserXMLHandler handler = new DebitsDiff_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
