/*
 * Maps a reply's CodeRetour, LibelleRetour and Resultat elements onto a RetourObjectVirement, with
 * Resultat stored as numVirement. startDocument creates the result, and each start tag resets the
 * text buffer and logs the tag. characters fills the buffer, and each end tag logs it before
 * copying it into the matching field.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ExecuteVirement_ParserXMLHandler.java
 * 
 */
public class ExecuteVirement_ParserXMLHandler extends DefaultHandler {

	/**
	 * Created at startDocument; getResult returns null before any parse.
	 */
	private RetourObjectVirement result;
	private StringBuffer text;

	private final String codeRetourName = "CodeRetour";
	private final String libelleRetourName = "LibelleRetour";
	private final String resultatName = "Resultat";

	/**
	 * Returns the result of the parsing.
	 */
	public RetourObjectVirement getResult() {
		return this.result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if (text != null) {
			text.append(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Only start tags reset the buffer, so an enclosing end tag logs its last child's text
		// plus anything after it.
		Logger.logTrace("EXEC_VIREMENT", text.toString() + "</" + localName
				+ ">");
		if (localName.equalsIgnoreCase(codeRetourName)) {
			result.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourName)) {
			result.setLibelleRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(resultatName)) {
			// Resultat text is stored exactly as received, with no trimming or number check.
			result.setNumVirement(text.toString());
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
		this.result = new RetourObjectVirement();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attr) throws SAXException {
		this.text = new StringBuffer();
		Logger.logTrace("EXEC_VIREMENT", "<" + localName + ">");
	}

}
