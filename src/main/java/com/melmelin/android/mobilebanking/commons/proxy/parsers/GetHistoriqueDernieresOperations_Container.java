package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.HistoriqueDernieresOperations;

import java.io.InputStream;

/**
 * Parses the GetHistoriqueDernieresOperations answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class GetHistoriqueDernieresOperations_Container {

	public static HistoriqueDernieresOperations parse(InputStream flux) {
		GetHistoriqueDernieresOperations_ParserXMLHandler handler = new GetHistoriqueDernieresOperations_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getHistorique() : null;
	}
}
