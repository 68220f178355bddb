package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent;

import java.io.InputStream;

/**
 * Parses the MSIGetMessageContent answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSIGetMessageContent_Container {

	public static MSIMessageContent parse(InputStream flux) {
		MSIGetMessageContent_ParserXMLHandler handler = new MSIGetMessageContent_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getMessageContent() : null;
	}
}
