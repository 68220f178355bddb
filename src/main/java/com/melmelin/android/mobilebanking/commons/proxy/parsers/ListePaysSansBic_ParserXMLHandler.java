/*
 * Builds a ListePaysSansBic, a return code and message plus a list of country codes, from SAX
 * events. Each element start opens a fresh text buffer, and each element end stores the text by
 * case-insensitive local name. Every element named string adds its text to the code list, which
 * getResult attaches to the result when called.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ListePaysSansBic;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListePaysSansBic_ParserXMLHandler extends DefaultHandler {

	// données du service
	private ListePaysSansBic result;
	/**
	 * Country codes in document order; duplicates and empty values are kept as they are.
	 */
	private ArrayList<String> pays;

	// mécanismes internes de lecture du flux
	private StringBuffer textBuffer;
	private final String codeRetourTag="CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String stringTag="string";

	public ListePaysSansBic_ParserXMLHandler() {

	}

	/**
	 * Attaches the list at call time, so it must follow a completed parse; before startDocument
	 * both fields are null.
	 */
	public ListePaysSansBic getResult(){
		result.setListCodePays ( pays );
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String lecture= new String( ch,start ,length);
		if(textBuffer!=null){
			textBuffer.append(lecture);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		Logger.logTrace ( "ListePaysSansBic", textBuffer.toString() + "</" + localName + ">" );

		if(localName.equalsIgnoreCase (codeRetourTag)){
			result.setCodeRetour ( textBuffer.toString () );
		}
		if(localName.equalsIgnoreCase (libelleRetourTag)){
			result.setLibelleRetour ( textBuffer.toString () );
		}
		// Any element named string in any case, at any depth, adds its text, so an empty element
		// adds an empty code.
		if(localName.equalsIgnoreCase (stringTag) && textBuffer.toString()!=null){
			pays.add(textBuffer.toString());
		}

	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument ();
		result = new ListePaysSansBic ();
		pays = new ArrayList<String>();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
							 String qName, Attributes atts)
			throws SAXException {
		// A new buffer per element keeps text from an earlier element out of the next value.
		textBuffer = new StringBuffer ();
		Logger.logTrace ( "ListePaysSansBic", "<" + localName + ">" );

	}
}
