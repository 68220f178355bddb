/*
 * SAX handler that reads a withdrawal-cancellation response into a RetourObject that holds only
 * the return code and its label. startDocument creates the RetourObject. Each startElement
 * replaces the text buffer, characters appends to it, and endElement copies the buffer into the
 * object when the closing tag is CodeRetour or LibelleRetour, compared case-insensitively.
 * getRetour returns the object built by the latest parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse la réponse reçue lors de l'annulation d'un retrait
 */
public class IziAnnuleRetrait_ParserXMLHandler extends DefaultHandler {

	/**
	 * Text of the element most recently opened. Because it is replaced on every startElement, a
	 * parent's closing tag sees only the text that follows its last child's opening tag.
	 */
	private StringBuffer text;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";

	private RetourObject retour;

	public RetourObject getRetour() {
		return this.retour;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (text != null) {
			for (int i = start; i < (start + length); i++)
				text.append(ch[i]);
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace("banque mobile", text.toString());
		Logger.logTrace("banque mobile", "</" + localName + ">");
		if (localName.equalsIgnoreCase(codeRetourTag))
			retour.setCodeRetour(text.toString());
		if (localName.equalsIgnoreCase(libelleRetourTag))
			retour.setLibelleRetour(text.toString());
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		retour = new RetourObject();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		Logger.logTrace("banque mobile", "<" + localName + ">");
		text = new StringBuffer();
	}

}
