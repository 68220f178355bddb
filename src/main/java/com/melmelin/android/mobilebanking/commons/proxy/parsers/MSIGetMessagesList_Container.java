package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessagesHeadersInfos;

import java.io.InputStream;

/**
 * Parses the MSIGetMessagesList answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSIGetMessagesList_Container {

	public static MSIMessagesHeadersInfos parse(InputStream flux) {
		MSIGetMessagesList_ParserXMLHandler handler = new MSIGetMessagesList_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getHeadersInfos() : null;
	}
}
