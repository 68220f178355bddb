package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;

import java.io.InputStream;

/**
 * Parses the DashboardSynthese answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class DashboardSynthese_Container {

	public static ComptesSynthese parse(InputStream flux) {
		DashboardSynthese_ParserXMLHandler handler = new DashboardSynthese_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getComptesSynthese() : null;
	}
}
