package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.InputStream;

/**
 * Parses the MSIReplyMessage answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSIReplyMessage_Container {

	public static RetourObject parse(InputStream flux) {
		MSIReplyMessage_ParserXMLHandler handler = new MSIReplyMessage_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getRetourObject() : null;
	}
}
