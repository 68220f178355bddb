package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Search;

import java.io.InputStream;

/**
 * Parses the locator answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class Geoloc_Container {

	public static Search parse(InputStream flux) {
		Geoloc_ParserXMLHandler handler = new Geoloc_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getSearch() : null;
	}
}
