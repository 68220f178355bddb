package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.InputStream;

/**
 * Parses the MSIDeleteMessage answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSIDeleteMessage_Container {

	public static RetourObject parse(InputStream flux) {
		MSIDeleteMessage_ParserXMLHandler handler = new MSIDeleteMessage_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getRetour() : null;
	}
}
