package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;

import java.io.InputStream;

/**
 * Parses the SimulEpargne answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class SimulEpargne_Container {

	public static SimulEpargne_Parents parseSimulEpargne(InputStream flux) {
		SimulEpargne_ParserXMLHandler handler = new SimulEpargne_ParserXMLHandler(HttpSoap.appContext);
		return Generic_Container.parseWith(flux, handler) ? handler.getParents() : null;
	}
}
