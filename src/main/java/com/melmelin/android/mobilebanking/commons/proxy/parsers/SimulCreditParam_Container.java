package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParam;

import java.io.InputStream;

/**
 * Parses the SimulCreditParam answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class SimulCreditParam_Container {

	public static SimulCreditParam parseSimulCreditParam(InputStream flux) {
		SimulCreditParam_ParserXMLHandler handler = new SimulCreditParam_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getParam() : null;
	}
}
