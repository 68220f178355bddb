/*
 * Turns a SAX parse of the response into a RetourObject holding the CodeRetour and LibelleRetour
 * text, comparing tag names without case and ignoring every other tag. startDocument creates the
 * result, each start tag resets the buffer, characters() appends to it, and the two matching end
 * tags copy it in. getResult returns null until a parse has started.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OptionInterModification_ParserXMLHandler extends DefaultHandler {

	private StringBuffer text;
	private RetourObject result;
	private final String returnCodeTag = "CodeRetour";
	private final String returnLabelTag = "LibelleRetour";

	public OptionInterModification_ParserXMLHandler() {
		super();
	}

	public RetourObject getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		if ( text != null ) {
			// Copies the start to start+length window the parser passes. One element's text may
			// arrive over several calls.
			for ( int i = start; i < (start + length); i++ ) {
				text.append(ch[i]);
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if ( localName.equalsIgnoreCase(returnCodeTag) ) {
			result.setCodeRetour(text.toString());
		}

		if ( localName.equalsIgnoreCase(returnLabelTag) ) {
			result.setLibelleRetour(text.toString());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new RetourObject();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		text = new StringBuffer();

	}

}
