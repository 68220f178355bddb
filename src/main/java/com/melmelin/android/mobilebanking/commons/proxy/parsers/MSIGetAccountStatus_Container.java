package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;

import java.io.InputStream;

/**
 * Parses the MSIGetAccountStatus answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSIGetAccountStatus_Container {

	public static MSIAccountStatus parse(InputStream flux) {
		MSIGetAccountStatus_ParserXMLHandler handler = new MSIGetAccountStatus_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getAccountStatus() : null;
	}
}
