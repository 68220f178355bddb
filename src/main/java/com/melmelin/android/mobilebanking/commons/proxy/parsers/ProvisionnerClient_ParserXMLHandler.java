/*
 * Parses a cloud card provisioning response into a ProvisionnerClient, reading the activation
 * code, the server URL and a delay from their elements. startDocument creates the result after the
 * base class's own setup. endElement lets the base class act first and then maps its own three
 * tags.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;

import org.xml.sax.SAXException;

/**
 * <b>CLASSE : </b>ProvisionnerClient_ParserXMLHandler.java <br>
 * <b>DESCRIPTION : </b>Classe permetant de parser le XML de la cloudCard de type
 * provisionnerClient <br>
 */
public class ProvisionnerClient_ParserXMLHandler extends
AbstractGenericParserXMLHandler<ProvisionnerClient> {

	private final String codeActivationTag = "CodeActivation";
	private final String serverUrlTag = "ServerUrl";
	private final String nbDelaiTag = "NbDelai";

	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Base class handling runs first. result and textBuffer are fields inherited from that
		// base class.
		super.endElement(uri, localName, qName);

		if (localName.equalsIgnoreCase(codeActivationTag))
			result.setActivationCd(textBuffer.toString());

		if (localName.equalsIgnoreCase(serverUrlTag))
			result.setCcServerUrl(textBuffer.toString());

		// The delay must be an integer. Any other text throws NumberFormatException out of
		// endElement.
		if (localName.equalsIgnoreCase(nbDelaiTag))
			result.setNbDelai(Integer.valueOf(textBuffer.toString()).intValue());

	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new ProvisionnerClient();
	}
}
