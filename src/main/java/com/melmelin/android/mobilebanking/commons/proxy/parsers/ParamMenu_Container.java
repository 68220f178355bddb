package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ParamMenuListe;

import java.io.InputStream;

/**
 * Parses the ParamMenu answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ParamMenu_Container {

	public static ParamMenuListe parseParamMenu(InputStream flux) {
		ParamMenu_ParserXMLHandler handler = new ParamMenu_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
