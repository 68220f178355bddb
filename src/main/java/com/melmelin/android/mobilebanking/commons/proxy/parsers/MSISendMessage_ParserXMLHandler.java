/*
 * Reads a send-message response into a RetourObject that startDocument creates. startElement gives
 * each element a fresh text buffer, characters appends the element's text chunks, and endElement
 * stores the buffer as return code or label when the tag is CodeRetour or LibelleRetour, ignoring
 * case. Every other element is traced and otherwise skipped.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSISendMessage_ParserXMLHandler extends DefaultHandler {

	private RetourObject retourObject;

	private StringBuffer textBuffer;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	
	public MSISendMessage_ParserXMLHandler() {
		super();
	}
	
	/**
	 * Returns the object built by the most recent parse, or null if no parse has started.
	 */
	public RetourObject getRetourObject() {
		return retourObject;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (textBuffer != null) {
			for (int i = start; i < start + length; i++) {
				textBuffer.append(ch[i]);
			}
		}
	}
	
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Only leaf elements are meaningful here, because the buffer restarts at every start tag.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		Logger.logTrace("banking", textBuffer.toString());
		Logger.logTrace("banking", "</" + localName + ">");
		if(localName.equalsIgnoreCase(codeRetourTag)) {
			retourObject.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			retourObject.setLibelleRetour(textBuffer.toString());
		}		
		
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		retourObject = new RetourObject();
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		Logger.logTrace("banking", "<" + localName + ">");
		textBuffer = new StringBuffer();
	}
}
