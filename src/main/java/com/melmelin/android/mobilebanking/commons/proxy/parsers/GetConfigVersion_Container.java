package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ConfigVersion;

import java.io.InputStream;

/**
 * Parses the GetConfigVersion answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class GetConfigVersion_Container {

	public static ConfigVersion parse(InputStream flux) {
		GetConfigVersion_ParserXMLHandler handler = new GetConfigVersion_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getVersion() : null;
	}
}
