/*
 * Reads the return code and label of a delete-message response into a RetourObject through SAX
 * callbacks. startElement clears the text buffer, characters appends each chunk, and endElement
 * stores the text when a CodeRetour or LibelleRetour element closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSIDeleteMessage_ParserXMLHandler extends DefaultHandler {

	private RetourObject retour;

	/**
	 * Reset at every start tag, so it holds only the current element's text when that element
	 * closes.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";

	public RetourObject getRetour() {
		return retour;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Copies the chunk one char at a time, which has the same effect as appending the whole
		// range at once.
		if (textBuffer != null)
			for (int i = start; i < start + length; ++i)
				textBuffer.append(ch[i]);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Only the two return tags, compared without case, are stored; every other element is only
	 * logged.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Logger.logTrace("caisse epargne", textBuffer.toString());
		Logger.logTrace("caisse epargne", ("</" + localName + ">"));

		if (localName.equalsIgnoreCase(codeRetourTag))
			retour.setCodeRetour(textBuffer.toString());

		if (localName.equalsIgnoreCase(libelleRetourTag))
			retour.setLibelleRetour(textBuffer.toString());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// A new RetourObject per document; getRetour returns null until a parse has started.
		retour = new RetourObject();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");

		textBuffer = new StringBuffer();
	}
}
