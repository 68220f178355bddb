package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.CurrencyData;
import com.melmelin.android.mobilebanking.commons.entities.visa.ReferentielCurrency;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a ReferentielCurrency: the return code and label, plus one CurrencyData per CurrencyData
 * element, added in document order.
 */
public class ReferentielCurrency_ParserXMLHandler extends DefaultHandler {
	
	// Variables
	private ReferentielCurrency						result;
	/**
	 * Created when a CurrencyData element starts and added to the list when it ends. A field tag
	 * before the first CurrencyData meets null here. A field tag after an entry closes writes into
	 * the entry already added.
	 */
	private CurrencyData							currentCurrencyData;
	
	// Balises
	private final String							codeRetourTag 			= "CodeRetour";
	private final String							libelleRetourTag		= "LibelleRetour";
	
	// Buffer Caractere
	private StringBuffer							textBuffer;
	
	// Formatage Date
	private SimpleDateFormat						dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	
	/**
	 * Constructeur par defaut
	 */
	public ReferentielCurrency_ParserXMLHandler(){
		super();
	}
	
	/**
	 * Renvoie le resultat du parse Xml
	 * @return 	ReferentielCurrency. Resultat du parse Xml
	 */
	public ReferentielCurrency getResult(){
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
		Logger.logTrace("GetReferentielCurrency", this.textBuffer.toString() + "</"+localName+">");
		
		if (localName.equalsIgnoreCase(this.codeRetourTag)){
			this.result.setCodeRetour(this.textBuffer.toString());
		}		
		
		if (localName.equalsIgnoreCase(this.libelleRetourTag)){
			this.result.setLibelleRetour(this.textBuffer.toString());
		}
	
		// Parsing CurrencyData
		if (localName.equalsIgnoreCase("currencyCode")){
			this.currentCurrencyData.setCurrencySymbol(this.textBuffer.toString());
		}
		
		// currencyLibelleLong
		if (localName.equalsIgnoreCase("currencyLibelleLong")){
			this.currentCurrencyData.setCurrencyName(this.textBuffer.toString());
		}
		
		// currencyLibelleCourt
		if (localName.equalsIgnoreCase("currencyLibelleCourt")){
			this.currentCurrencyData.setCurrencyCode(this.textBuffer.toString());
		}
		
		// flagBase64
		if (localName.equalsIgnoreCase("flagBase64")){
			// The flag is kept as the raw element text. Nothing is decoded here.
			this.currentCurrencyData.setCurrencyFlag(this.textBuffer.toString());
		}
		
		// On termine un CurrencyData
		if (localName.equalsIgnoreCase("CurrencyData")){
			// The list receives the same object the field setters filled, so each entry is
			// complete only once its closing tag is reached.
			this.result.getListeCurrency().add(this.currentCurrencyData);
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
		this.result = new ReferentielCurrency();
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
		Logger.logTrace("getReferentielCurrency", "<"+localName+">");
		
		// On commence un nouveau CurrencyData
		if (localName.equalsIgnoreCase("CurrencyData")){			
			// A new object for each entry, so entries added earlier keep their values.
			this.currentCurrencyData = new CurrencyData();
		}
	}
}
