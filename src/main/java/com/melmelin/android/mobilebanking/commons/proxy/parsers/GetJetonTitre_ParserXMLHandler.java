/*
 * SAX handler that reads a token reply into a JetonTitre: the return code, the return message and
 * the token from Resultat. startDocument creates the object, and startElement logs the tag and
 * starts an empty buffer. characters appends text to the buffer. endElement stores the buffer in
 * the field for the closing tag, compared case-insensitively. getJetonTitre returns the filled
 * object.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.JetonTitre;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parseur XML de la réponse au service GetJetonTitre.
 */
public class GetJetonTitre_ParserXMLHandler extends DefaultHandler
{
	/**
	 * The simple class name, used as the tag on every trace line this handler writes.
	 */
	private final String logTag = GetJetonTitre_ParserXMLHandler.class.getSimpleName().toString();
	
	private JetonTitre jetonTitre;
	/**
	 * Text since the latest opening tag; replaced at each element start.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String resultatTag = "Resultat";


	public JetonTitre getJetonTitre()
	{
		return this.jetonTitre;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String readData = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(readData);
		}
	}

 
	@Override
	public void endElement(String uri, String localName, String name)
	throws SAXException {
		// The token itself is kept out of the logs
		if (!localName.equalsIgnoreCase(resultatTag)) {
			Logger.logTrace(logTag, this.textBuffer.toString());
		}
		Logger.logTrace(logTag, "</" + localName + ">");

		if (localName.equalsIgnoreCase(codeRetourTag)) {
			this.jetonTitre.setCodeRetour(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			this.jetonTitre.setLibelleRetour(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(resultatTag)) {
			// Stored as raw text, surrounding whitespace included, because the buffer is not
			// trimmed.
			this.jetonTitre.setJeton(this.textBuffer.toString());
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
		this.jetonTitre = new JetonTitre();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		 Logger.logTrace(logTag, "<" + localName + ">");
		 textBuffer = new StringBuffer();
	}
}
