package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;

import java.io.InputStream;

/**
 * Parses the SimulCredit answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class SimulCredit_Container {

	public static SimulCredit parseSimulCredit(InputStream flux) {
		SimulCredit_ParserXMLHandler handler = new SimulCredit_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getCredit() : null;
	}
}
