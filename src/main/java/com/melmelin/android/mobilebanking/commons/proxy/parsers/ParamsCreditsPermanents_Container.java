package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentParams;

import java.io.InputStream;

/**
 * Parses the ParamsCreditsPermanents answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ParamsCreditsPermanents_Container {

	public static CreditPermanentParams parseParamsCreditsPermanents(InputStream flux) {
		ParamsCreditsPermanents_ParserXMLHandler handler = new ParamsCreditsPermanents_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getParams() : null;
	}
}
