package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RefabSuitMiseEnOppoCarte;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a RefabSuitMiseEnOppoCarte from the CodeRetour, LibelleRetour and CodeLieuAdrsCart
 * elements.
 */
public class RefabSuitMiseEnOppoCarte_ParserXMLHandler extends DefaultHandler {

	// Variables
	private RefabSuitMiseEnOppoCarte	result;
	private final String				logTag 					= RefabSuitMiseEnOppoCarte_ParserXMLHandler.class.getSimpleName();
	
	// Balises
	private final String				codeRetourTag 			= "CodeRetour";
	private final String				libelleRetourTag		= "LibelleRetour";
	private final String				codeLieuAdrsCartTag		= "CodeLieuAdrsCart";
	private final String				resultatTag 			= "Resultat";
	
	// Buffer Caractere
	private StringBuffer				textBuffer;
	
	/**
	 * Constructeur par defaut
	 */
	public RefabSuitMiseEnOppoCarte_ParserXMLHandler(){
		super();
	}
	
	/**
	 * Renvoie le resultat du parse Xml
	 * @return 	RetourObject. Resultat du parse Xml
	 */
	public RetourObject getResult(){
		// Null until startDocument has run. The object is a new one for each parsed document.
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
		// Appended rather than assigned, because one element's text can arrive over several calls.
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
		// The buffer holds only the text since the most recent start tag. An enclosing element
		// therefore logs only the text after its last child.
		Logger.logTrace(this.logTag, this.textBuffer.toString());
		Logger.logTrace(this.logTag, "</"+localName+">");
		
		// Tag names are matched case-insensitively on the local name.
		if (localName.equalsIgnoreCase(this.codeRetourTag)){
			this.result.setCodeRetour(this.textBuffer.toString());
		}		
		
		if (localName.equalsIgnoreCase(this.libelleRetourTag)){
			this.result.setLibelleRetour(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.codeLieuAdrsCartTag)){
			this.result.setCodeLieuAdrsCart(this.textBuffer.toString());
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
		// A fresh result, so a reused handler does not keep values from an earlier document.
		this.result = new RefabSuitMiseEnOppoCarte();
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
		// Init CaracterBuffer
		this.textBuffer = new StringBuffer();
		// The buffer is reset above, before logging, so text from the previous element never leaks
		// into this one.
		Logger.logTrace(this.logTag, "<"+localName+">");
	}
}
