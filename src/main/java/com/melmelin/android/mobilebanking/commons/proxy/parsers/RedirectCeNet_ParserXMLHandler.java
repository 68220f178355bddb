/*
 * SAX handler that turns an XML reply into a RedirectCeNet. startDocument creates the empty
 * result, and startElement gives each element a new text buffer. characters fills that buffer, and
 * endElement copies the buffered text into the result when the closing tag is CodeRetour,
 * LibelleRetour or Resultat, ignoring case. Each opening tag, closing tag and its text go to the
 * trace log, and getResult is read once parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RedirectCeNet;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RedirectCeNet_ParserXMLHandler extends DefaultHandler {
	
	// Variables
	private RedirectCeNet					result;
	
	// Balises
	private final String					codeRetourTag = "CodeRetour";
	private final String					libelleRetourTag = "LibelleRetour";
	private final String					resultatTag = "Resultat";
	
	
	// Buffer Caractere
	private StringBuffer					textBuffer;
	
	
	public RedirectCeNet getResult(){
		return this.result;
	}
	
	
	// Parsing Methods
	@Override
	public void characters(char[] ch, int start , int length) throws SAXException{
		// Copies the chunk one character at a time; text that arrives before the first
		// startElement is dropped because the buffer is still null then.
		for(int i=start; i<start+length; i++){
			if(textBuffer!=null){
				textBuffer.append(ch[i]);
			}
		}
	}
	
	public void endDocument() throws SAXException{
		super.endDocument();
	}
	
	public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException{
		Logger.logTrace("mobile banking", this.textBuffer.toString()); 
		Logger.logTrace("mobile banking", "</"+localName+">");
		if (localName.equalsIgnoreCase(this.codeRetourTag)){
			this.result.setCodeRetour(this.textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(this.libelleRetourTag)){
			this.result.setLibelleRetour(this.textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(this.resultatTag)){
			this.result.setResult(this.textBuffer.toString());
		}
	}
	
	public void startDocument() throws SAXException{
		super.startDocument();
		this.result= new RedirectCeNet();
	}	
	
	public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes) throws SAXException{
		Logger.logTrace("mobile banking", "<"+localName+">");
					
		// Because every element gets a new buffer, a leaf's closing tag sees only that leaf's own
		// text.
		this.textBuffer = new StringBuffer();
	}
}
