package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.TitreDetailPortefeuille;

import java.io.InputStream;

/**
 * Parses the TitreDetailPortefeuille answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class TitreDetailPortefeuille_Container {

	public static TitreDetailPortefeuille parseTitreDetailPortefeuille(InputStream flux) {
		TitreDetailPortefeuille_ParserXMLHandler handler = new TitreDetailPortefeuille_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getDetailPortefeuille() : null;
	}
}
