package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;

import java.io.InputStream;

/**
 * Parses the MSIGetMessageParameters answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSIGetMessageParameters_Container {

	public static MSIMessageParameters parse(InputStream flux) {
		MSIGetMessageParameters_ParserXMLHandler handler = new MSIGetMessageParameters_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getMessageParameters() : null;
	}
}
