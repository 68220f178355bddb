/*
 * Extracts the return code and label from a logout response. startDocument creates the
 * RetourObject, and startElement logs the tag and resets the text buffer. characters appends each
 * character, and endElement copies the buffer into the code or the label when those tags end,
 * wherever they sit in the document.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Deconnexion_ParserXMLHandler extends DefaultHandler {

	
	private RetourObject retour;
	
	/**
	 * Null before the first start tag, so text before the root element is ignored.
	 */
	private StringBuffer text;
	
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	
	public RetourObject getRetour(){
		
			// Null until startDocument has run; fields missing from the response stay unset.
			return retour;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		
		
		if (text != null) {
			for (int i = start; i < start + length; i++) {
				text.append(ch[i]);
			}

		}
	}


	@Override
	public void endDocument ()
			throws SAXException {
		super.endDocument();
	}



	@Override
	public void endElement (String uri, String localName, String qName)
			throws SAXException {

		
	String str = text.toString();
		
		Logger.logTrace("caisse epargne",str);
		Logger.logTrace("caisse epargne","</" + localName + ">");
		
		
		if(localName.equalsIgnoreCase(codeRetourTag))
			retour.setCodeRetour(text.toString());
		
		if(localName.equalsIgnoreCase(libelleRetourTag))
			retour.setLibelleRetour(text.toString());
		}

	
	




	@Override
	public void startDocument ()
			throws SAXException {
		super.startDocument();
		
		retour = new RetourObject();
		
		
	}



	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		
		
		Logger.logTrace("caisse epargne", "<" + localName + ">");
		// Reset after logging, so endElement reads only the text since this tag.
		text = new StringBuffer();
						
					
				}


	
	
	
	
	
	
}
