/*
 * Builds a ListeConfigInitFonction from a SAX parse. startDocument creates the holder, and each
 * Fonction opening tag reads five attributes by position into a new ConfigInitFonction that is
 * appended to the fonctions list. Every element's text is buffered. On close, that text is stored
 * as the return code, the label, the closed or future-availability message, or the Apb value. The
 * list is passed to the holder again at each Fonction open and close.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetConfigInitFonction_ParserXMLHandler extends DefaultHandler {

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String fonctionTag = "Fonction";
	private final String messageFermeTag = "MessageFerme";
	private final String messageDispoFutureTag = "MessageDispoFuture";
	private final String apbTag = "Apb";

	private String nomFonction;
	private String fermeFlag;
	private String messageFerme;
	private String apbFlag;
	private String messageText = "Message";

	/**
	 * Collects one entry per Fonction element, in document order.
	 */
	ArrayList<ConfigInitFonction> fonctions = new ArrayList<ConfigInitFonction>();
	private ConfigInitFonction currentFonction;
	private ListeConfigInitFonction liste;
	private StringBuffer text;

	public ListeConfigInitFonction getListe() {
		return liste;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String text = new String(ch, start, length);
		if (this.text != null) {
			this.text.append(text);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The buffer is logged before any tag match, so every closing element, the root included,
		// is traced with its text.
		Logger.logTrace("caisse epargne", this.text.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">");
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			this.liste.setCodeRetour(this.text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			liste.setLibelleRetour(this.text.toString());
		}
		if (localName.equalsIgnoreCase(fonctionTag)) {
			liste.setListConfigInitFonction(fonctions);
		}
		if(localName.equalsIgnoreCase(messageFermeTag)) {
			liste.setMessageFerme(this.text.toString());
		}
		if(localName.equalsIgnoreCase(messageDispoFutureTag)){
			liste.setMessageDispoFuture(this.text.toString());
		}
		if(localName.equalsIgnoreCase(apbTag)) {
			// The Apb element's text goes to the authentication public key, which is separate from
			// the fourth Fonction attribute; that attribute only sets availability.
			liste.setAuthenticationPublicKey(this.text.toString());
		}
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
		// external entities are never loaded
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		liste = new ListeConfigInitFonction();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		this.text = new StringBuffer();
		if (localName.equalsIgnoreCase(fonctionTag)) {
			// Attributes are taken by index, so the XML must list them in the order read here;
			// their names are never checked.
			this.nomFonction = atts.getValue(0).toString();
			this.fermeFlag = atts.getValue(1).toString();
			this.messageFerme = atts.getValue(2).toString();
			this.apbFlag = atts.getValue(3).toString();
			this.messageText = atts.getValue(4).toString();

			this.currentFonction = new ConfigInitFonction();
			currentFonction.setName(nomFonction);
			// Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
			// true while "1", "yes" or an empty value give false.
			currentFonction.setEtat(Boolean.valueOf(Boolean.parseBoolean(this.fermeFlag)) );
			currentFonction.setDateDispo(this.messageFerme);
			currentFonction.setIsDisponible(Boolean.valueOf(Boolean.parseBoolean(this.apbFlag)) );
			currentFonction.setMessage(this.messageText);
			fonctions.add(currentFonction);
			this.liste.setListConfigInitFonction(fonctions);
		}
		Logger.logTrace("caisse epargne", "<" + localName + ">");
	}
}
