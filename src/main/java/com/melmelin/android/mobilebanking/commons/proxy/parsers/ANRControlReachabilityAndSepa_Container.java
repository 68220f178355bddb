package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRVirParams;

import java.io.InputStream;

/**
 * Parses the ANRControlReachabilityAndSepa answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ANRControlReachabilityAndSepa_Container {

	public static ANRVirParams parse(InputStream flux) {
		ANRControlReachabilityAndSepa_ParserXMLHandler handler = new ANRControlReachabilityAndSepa_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
