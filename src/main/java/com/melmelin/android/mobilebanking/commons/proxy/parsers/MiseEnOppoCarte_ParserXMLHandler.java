/*
 * Reads the CodeRetour and LibelleRetour element text into a RetourObject, matching end tags by
 * local name without regard to case. The callbacks share state: startDocument creates the result,
 * each startElement replaces the text buffer, characters appends to it, and endElement stores it
 * when the tag matches. Each opening and closing tag is traced under the class's simple name.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiseEnOppoCarte_ParserXMLHandler extends DefaultHandler {
	/**
	 * Tag used for every trace line, taken from the simple name of this class.
	 */
	private final String logTag = MiseEnOppoCarte_ParserXMLHandler.class.getSimpleName();
	private final String codeTag = "CodeRetour";
	private final String libelleTag = "LibelleRetour";
	private final String resultatTag = "Resultat";
	private RetourObject retour;
	private StringBuffer buffer;

	public RetourObject getRetour() {
		return retour;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// characters can be called several times for one element's text, so each chunk is appended
		// rather than assigned.
		String caraInfo = new String(ch, start, length);

		// ajoute un cara au buffer
		if (buffer != null) {
			buffer.append(caraInfo);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace(logTag, buffer.toString());
		Logger.logTrace(logTag, "</" + localName + ">");
		// Other elements, including Resultat, are traced here but not stored.
		if (localName.equalsIgnoreCase(codeTag))
			retour.setCodeRetour(buffer.toString());
		if (localName.equalsIgnoreCase(libelleTag))
			retour.setLibelleRetour(buffer.toString());
	}

	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		// Reset for each document, so getRetour returns only values from the latest parse.
		retour = new RetourObject();
	}

	/**
	 * Opening a new buffer on each start tag discards text from earlier siblings, so LibelleRetour
	 * holds only its own characters.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// ouverture d'un nouveau buffer
		buffer = new StringBuffer();
		Logger.logTrace(logTag, "<" + localName + ">");
	}
}
