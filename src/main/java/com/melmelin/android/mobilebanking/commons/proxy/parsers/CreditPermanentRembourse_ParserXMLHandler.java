/*
 * Builds one CreditPermanentRembourse per XML document from SAX callbacks. startDocument creates
 * the object, startElement resets the text buffer, characters appends element text, and endElement
 * stores that text into the return code, label, creation date or request count, matching the
 * closing tag name without regard to case.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentRembourse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CreditPermanentRembourse_ParserXMLHandler extends DefaultHandler {

	private CreditPermanentRembourse rembourse;
	/**
	 * Holds the text of the current element; null until the first opening tag, then renewed at
	 * each one.
	 */
	private StringBuffer text;
	

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String dateCreationTag = "DateCreation";
	private final String nombreDemandesTag = "NombreDemandesMemeType";
	
	
	public CreditPermanentRembourse getRembourse() {
		return rembourse;
	}
	
	/**
	 * pour recuperer le texte
	 */
	public void characters(char[] ch, int start, int length) throws SAXException{
	    String lu = new String (ch, start, length);
	    // Text may arrive in several chunks for one element, so it is appended; chunks before any
	    // opening tag are dropped.
	    if (text != null) text.append(lu); 
	}
	    
	/**
	 * balise fermante
	 */
	public void endElement(String nameSpaceURI, String localName,
		    String rawName) throws SAXException{
	
		// An else-if chain sets at most one field per closing tag; any other tag leaves the object
		// unchanged and its text is discarded at the next opening tag.
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			rembourse.setCodeRetour(text.toString());
		} else if (localName.equalsIgnoreCase(libelleRetourTag)) {
			rembourse.setLibelleRetour(text.toString());
		} else if (localName.equalsIgnoreCase(dateCreationTag)) {
			rembourse.setDateCreation(text.toString());
		} else if (localName.equalsIgnoreCase(nombreDemandesTag)) { 
			// Example: text "3" sets 3; empty text or text with surrounding spaces makes parseInt
			// throw NumberFormatException, which propagates out of the parse.
			rembourse.setNombreDemandesMemeType(Integer.parseInt(text.toString()));
		}
	}
	    
	    
	/**
	 * traitement de directives specifiques
	 */
	public void processingInstruction(String target, String data) throws SAXException {
	    super.processingInstruction(target, data);
	}
	
	/**
	 * debut lecture du doc XML : on cree l'objet resultat
	*/
	public void startDocument() throws SAXException{
	    super.startDocument();
	    
	    // A fresh object for each document, so getRembourse returns only the latest parse.
	    rembourse = new CreditPermanentRembourse();
	}
	
	/*
	 * appele a chaque balise ouvrante
	 */
	public void startElement(String namespaceURI, String localName, String rawName,        
	Attributes attributs ) throws SAXException {
		text = new StringBuffer();
	}
}
