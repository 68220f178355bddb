package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.BufferPDF;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a BufferPDF: the return code and label, plus the Resultat text stored as a byte array.
 */
public class RicePDF_ParserXMLHandler extends DefaultHandler {
	
	// Variables
	private BufferPDF									result;
	
	// Balises
	private final String								codeRetourTag = "CodeRetour";
	private final String								libelleRetourTag = "LibelleRetour";
	private final String								resultatTag = "Resultat";
	
	// Buffer Caractere
	private StringBuffer								textBuffer;
	
	/**
	 * Constructeur par defaut
	 */
	public RicePDF_ParserXMLHandler(){
		super();
	}
	
	/**
	 * Renvoie le resultat du parse Xml
	 * @return 	BufferPDF. Resultat du parse Xml
	 */
	public BufferPDF getResult(){
		return this.result;
	}
	
	/**
	 * Lecture des caracteres compris entre les balises
	 * 
	 * @param ch 
	 * 			char[]. Le flux de caractere XML
	 * @param start
	 * 			int. Index Xml de debut de la chaine
	 * @param length
	 * 			int. Longueur de la chaine
	 */
	public void characters(char[] ch,int start ,int length)throws SAXException{
		String charChain = new String(ch, start, length);
    	if (textBuffer != null) {
    		textBuffer.append(charChain);
    	}
	}
	
	/**
	 * Evenement de fin de balise 
	 * 
	 * @param nameSpaceURI
	 * @param localName
	 * @param qName
	 */
	public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException{
		// The buffer holds only the text since the latest start tag.
		Logger.logTrace("RICE", this.textBuffer.toString() + "</"+localName+">");
		
		if (localName.equalsIgnoreCase(this.codeRetourTag)){
			this.result.setCodeRetour(this.textBuffer.toString());
		}		
		
		if (localName.equalsIgnoreCase(this.libelleRetourTag)){
			this.result.setLibelleRetour(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.resultatTag)){
			// The bytes are the element text itself, encoded with the platform default charset.
			// Any encoding carried in the text is left as it is.
			byte[] buffer = this.textBuffer.toString().getBytes();
			this.result.setFlux(buffer);
		}
	}
	
	/**
	 * Instruction XML 
	 * 
	 * @param target 
	 * 				String. Argument XML 
	 * @param data 
	 * 				String. Valeur XML
	 */
	public void processingInstruction(String target, String data) throws SAXException{
		super.processingInstruction(target, data);
	}
	
	/**
	 * Debut du document XML
	 */
	public void startDocument() throws SAXException{
		super.startDocument();
		// A fresh result for each document.
		this.result = new BufferPDF();
	}	
	
	/**
	 * Debut de Balise
	 * 
	 * @param nameSpaceURI 
	 * 				String. Namespace de la balise XML
	 * @param localName
	 * 				 String. Nom de la balise XML
	 * @param qName
	 * @param attributes
	 * 				Attributes. Attributs de la balise
	 */
	public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes) throws SAXException{
		// Reset at every start tag, so each field reads only its own text.
		this.textBuffer = new StringBuffer();
		Logger.logTrace("RICE", "<"+localName+">");
	}
}
