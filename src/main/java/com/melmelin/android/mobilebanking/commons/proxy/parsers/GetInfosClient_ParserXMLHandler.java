/*
 * SAX handler that turns a client-info reply into an InfoClient holding a return code and message
 * plus contact fields. startDocument creates the object. Each startElement logs the tag and starts
 * an empty text buffer, and characters appends to it and logs it. endElement copies the buffer
 * into the field named by the closing tag, compared case-insensitively. getInfoClient returns the
 * object once parsing is done.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser XML de la réponse du service GetInfosClient
 */
public class GetInfosClient_ParserXMLHandler extends DefaultHandler
{
	private InfoClient infoClient;
	/**
	 * Text since the latest opening tag; recreated by every startElement.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String typeContactTag = "TypeContact";
	private final String civiliteConTag = "CiviliteCon";
	private final String nomConsTag = "NomCons";
	private final String prenomConsTag = "PrenomCons";
	private final String telTag = "Tel";
	private final String faxTag = "Fax";
	private final String emailTag = "Email";
	private final String montantComTag = "MontantCom";
	private final String idAgPriTag = "IdAgPri";

	public InfoClient getInfoClient()
	{
		return this.infoClient;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String readData = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(readData);
			// Logs the whole buffer after each chunk, so text split across calls shows up as
			// growing prefixes.
			Logger.logTrace("caisse epargne", textBuffer.toString());
		}
	}

 
	@Override
	public void endElement(String uri, String localName, String name)
	throws SAXException {
    	Logger.logTrace("caisse epargne", "</" + localName + ">");

		if (localName.equalsIgnoreCase(codeRetourTag)) {
			this.infoClient.setCodeRetour(this.textBuffer.toString());
			// After CodeRetour and LibelleRetour the buffer stays null until the next
			// startElement, so text between them and the next opening tag is not collected.
			this.textBuffer = null;
		}

		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			this.infoClient.setLibelleRetour(this.textBuffer.toString());
			this.textBuffer = null;
		}

		if (localName.equalsIgnoreCase(typeContactTag)) {
			// Only "Conseiller", in any case, gives TypeConseiller; any other text, including
			// empty text, gives TypeAgence.
			if(textBuffer.toString().equalsIgnoreCase("Conseiller"))
				infoClient.setTypeContact(InfoClient.TypeContact.TypeConseiller);
			else
				infoClient.setTypeContact(InfoClient.TypeContact.TypeAgence);
		}

		if (localName.equalsIgnoreCase(civiliteConTag)) {
			this.infoClient.setCiviliteCons(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(nomConsTag)) {
			this.infoClient.setNomCons(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(prenomConsTag)) {
			this.infoClient.setPrenomCons(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(telTag)) {
			this.infoClient.setTel(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(emailTag)) {
			this.infoClient.setEmail(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(montantComTag)) {
			// Whole numbers only: "150" gives 150, while "1.50" or empty text throws
			// NumberFormatException.
			this.infoClient.setMontantCom(Long.parseLong(this.textBuffer.toString()));
		}
		
		if (localName.equalsIgnoreCase(idAgPriTag)) {
			this.infoClient.setIdAgPri(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(faxTag)) {
			this.infoClient.setFax(this.textBuffer.toString());
		}

	}

	@Override
	public void processingInstruction(String target, String data)
	throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.infoClient = new InfoClient();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		 Logger.logTrace("caisse epargne", "<" + localName + ">");
		 textBuffer = new StringBuffer();
	}
}
