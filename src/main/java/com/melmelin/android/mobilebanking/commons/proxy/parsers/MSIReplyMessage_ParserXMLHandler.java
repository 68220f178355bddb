/*
 * Reads a reply-message response into a RetourObject that startDocument creates. Each start tag
 * replaces the text buffer, characters appends to it, and endElement stores the buffer when the
 * closing tag is CodeRetour or LibelleRetour, compared ignoring case. Any other element is only
 * traced, so a response with neither tag yields a RetourObject with both fields unset.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSIReplyMessage_ParserXMLHandler extends DefaultHandler {

	private RetourObject retourObject;

	private StringBuffer textBuffer;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	
	public MSIReplyMessage_ParserXMLHandler() {
		super();
	}
	
	/**
	 * Null until a parse has called startDocument; read it after parse returns.
	 */
	public RetourObject getRetourObject() {
		return retourObject;
	}

	/**
	 * Text of one element may come in several chunks, so each chunk's start..start+length window
	 * is appended.
	 */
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
	 * The buffer is traced before the closing tag, so the log shows each element's text followed
	 * by its end tag.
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
