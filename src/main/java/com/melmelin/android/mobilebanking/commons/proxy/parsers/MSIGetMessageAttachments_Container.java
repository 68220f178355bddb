package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment;

import java.io.InputStream;

/**
 * Parses the MSIGetMessageAttachments answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class MSIGetMessageAttachments_Container {

	public static MSIAttachment parse(InputStream flux) {
		MSIGetMessageAttachments_ParserXMLHandler handler = new MSIGetMessageAttachments_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getAttachment() : null;
	}
}
