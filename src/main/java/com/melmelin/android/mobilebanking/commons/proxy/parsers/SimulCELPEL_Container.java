package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPEL;

import java.io.InputStream;

/**
 * Parses the SimulCELPEL answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class SimulCELPEL_Container {

	public static SimulEpargneCELPEL parseSimulCELPEL(InputStream flux) {
		SimulCELPEL_ParserXMLHandler handler = new SimulCELPEL_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
