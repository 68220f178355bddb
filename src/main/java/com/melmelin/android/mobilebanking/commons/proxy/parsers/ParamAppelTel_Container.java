package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;

import java.io.InputStream;

/**
 * Parses the ParamAppelTel answer with its SAX handler. Returns null when the answer cannot be parsed.
 */
public class ParamAppelTel_Container {

	public static ParamAppelTelephone parseParamAppelTel(InputStream flux) {
		ParamAppelTel_ParserXMLHandler handler = new ParamAppelTel_ParserXMLHandler();
		return Generic_Container.parseWith(flux, handler) ? handler.getResult() : null;
	}
}
