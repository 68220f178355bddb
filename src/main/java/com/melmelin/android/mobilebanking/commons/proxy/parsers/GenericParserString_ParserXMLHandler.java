package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObjectString;

import org.xml.sax.SAXException;

/**
 * Reads answers whose result is one string (DemandeOtp, AnrSamlAuthentication): CodeRetour,
 * LibelleRetour and the text of Resultat.
 */
public class GenericParserString_ParserXMLHandler extends AbstractGenericParserXMLHandler<RetourObjectString> {

	private final String resultatTag = "Resultat";

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.equalsIgnoreCase(resultatTag)) {
			result.setResultat(textBuffer.toString());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new RetourObjectString();
	}
}
