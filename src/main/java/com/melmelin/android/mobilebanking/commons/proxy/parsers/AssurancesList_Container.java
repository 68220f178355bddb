/*
 * Two entry points read the insurance-list answer, the first into AssurancesResponse and the
 * second into AssurancesResponse2.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.assurance.AssurancesResponse;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.AssurancesResponse2;

import java.io.InputStream;

/**
 * Parses the AssurancesList answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class AssurancesList_Container {

	public static AssurancesResponse parse(InputStream flux) {
		AssurancesList_ParserXMLHandler handler = new AssurancesList_ParserXMLHandler();
		// A new handler is made for each call, so nothing carries over from one answer to the
		// next.
		return Generic_Container.parseWith(flux, handler) ? handler.getResponse() : null;
	}

	/**
	 * Same flow as parse, with the handler for the second format.
	 */
	public static AssurancesResponse2 parseV2(InputStream flux) {
		Assurances2List_ParserXMLHandler handler = new Assurances2List_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResponse() : null;
	}
}
