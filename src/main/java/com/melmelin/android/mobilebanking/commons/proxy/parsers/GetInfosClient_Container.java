package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.InfoClient;

import java.io.InputStream;

/**
 * Parses the GetInfosClient answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class GetInfosClient_Container {

	public static InfoClient parse(InputStream flux) {
		GetInfosClient_ParserXMLHandler handler = new GetInfosClient_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getInfoClient() : null;
	}
}
