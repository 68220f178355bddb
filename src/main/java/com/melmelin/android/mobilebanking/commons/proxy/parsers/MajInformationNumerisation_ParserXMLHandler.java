/*
 * Extracts the return code and label from an information-update response into a RetourObject
 * created at startDocument. startElement starts a fresh text buffer for each element, and
 * characters accumulates that element's text. endElement writes the text into the RetourObject
 * when the closing tag is CodeRetour or LibelleRetour, ignoring case. All elements are traced with
 * their text.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MajInformationNumerisation_ParserXMLHandler extends DefaultHandler {

	private RetourObject retourObject;
	
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";

	public MajInformationNumerisation_ParserXMLHandler() {
		super();
	}

	/**
	 * Valid after a parse; null if no document has started.
	 */
	public RetourObject getRetourObject() {
		return retourObject;
	}

	/**
	 * One element's text may arrive in several calls, so each window of ch is appended in order.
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
	 * A parent element's buffer holds only text after its last child started, so only leaf tags
	 * are read.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		Logger.logTrace("banking", textBuffer.toString());
		Logger.logTrace("banking", "</" + localName + ">");

		if (localName.equalsIgnoreCase(codeRetourTag)) {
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

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		Logger.logTrace("banking", "<" + localName + ">");

		textBuffer = new StringBuffer();
	}
}
