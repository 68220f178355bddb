package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;

import java.io.InputStream;

/**
 * Parses the ZonesMedia answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ZonesMedia_Container {

	public static ZonesMedia parseZonesMedia(InputStream flux) {
		ZonesMedia_ParserXMLHandler handler = new ZonesMedia_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getZonesMedia() : null;
	}
}
