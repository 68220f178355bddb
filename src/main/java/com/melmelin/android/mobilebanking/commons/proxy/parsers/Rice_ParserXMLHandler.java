/*
 * Builds a Rice object from an XML reply through SAX callbacks. startDocument creates the result
 * and clears both address flags. startElement resets the shared text buffer and, on AdresseAgence
 * or AdresseTitulaire, opens a new line list, while characters accumulates text. endElement copies
 * the buffer into the setter whose tag matches, ignoring case. Address lines arrive as "string"
 * child elements; they are collected while the matching flag is set and handed to the result when
 * the address element closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Rice;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Rice_ParserXMLHandler extends DefaultHandler {
	
	// Variables
	private Rice								result;
	/**
	 * True from the start to the end of an AdresseAgence element; it tells endElement that a
	 * closing "string" tag is an agency address line.
	 */
	private boolean								inAgenceAddress;
	/**
	 * Lines of the current AdresseAgence block in document order; a new list is made each time
	 * that block opens.
	 */
	private ArrayList<String>					agenceAddressLines;
	/**
	 * Same role as inAgenceAddress, for AdresseTitulaire.
	 */
	private boolean								inTitulaireAddress;
	private ArrayList<String>					titulaireAddressLines;
	
	// Balises
	private final String						codeRetourTag 			= "CodeRetour";
	private final String						libelleRetourTag		= "LibelleRetour";
	private final String						codeInseePaysAgenceTag	= "CodeInseePaysAgence";
	private final String						codeInseePaysTitulaireTag = "CodeInseePaysTitulaire";
	private final String						cleRibTag				= "CleRib";
	private final String						codeBicTag				= "CodeBic";
	private final String						codeGuicIntbTag			= "CodeGuicIntb";
	private final String						codeIbanTag				= "CodeIban";
	private final String						idntEtabGceTag			= "IdntEtabGce";
	private final String						inttlCpteTag			= "InttlCpte";
	private final String						liblGuicIntbTag			= "LiblGuicIntb";
	private final String						numrPrdtTag				= "NumrPrdt";
	private final String						numTelAgenceTag			= "NumTelAgence";
	private final String						adresseTitulaireTag		= "AdresseTitulaire";
	private final String						adresseAgenceTag		= "AdresseAgence";
	private final String						libelleCaisseTag		= "LibelleCaisse";
	
	// Buffer Caractere
	private StringBuffer						textBuffer;
	
	/**
	 * Constructeur par defaut
	 */
	public Rice_ParserXMLHandler(){
		super();
	}
	
	/**
	 * Renvoie le resultat du parse Xml
	 * @return 	Rice. Resultat du parse Xml
	 */
	public Rice getResult(){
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
		// One element's text can arrive in several chunks, so each chunk is appended rather than
		// assigned.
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
		// The buffer holds only the text since the latest startElement, so it is the full value
		// for a leaf tag but only the trailing text for a parent.
		Logger.logTrace("RICE", this.textBuffer.toString() + "</"+localName+">");
		
		// These are separate ifs rather than else-ifs; the tag constants are all different, so a
		// closing tag name triggers at most one of these setters.
		if (localName.equalsIgnoreCase(this.codeRetourTag)){
			this.result.setCodeRetour(this.textBuffer.toString());
		}		
		
		if (localName.equalsIgnoreCase(this.libelleRetourTag)){
			this.result.setLibelleRetour(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.codeInseePaysAgenceTag)){
			this.result.setCodeInseePaysAgence(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.codeInseePaysTitulaireTag)){
			this.result.setCodeInseePaysTitulaire(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.cleRibTag)){
			this.result.setCleRib(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.codeBicTag)){
			this.result.setCodeBic(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.codeGuicIntbTag)){
			this.result.setCodeGuicIntb(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.codeIbanTag)){
			this.result.setCodeIban(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.idntEtabGceTag)){
			this.result.setIdntEtabGce(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.inttlCpteTag)){
			this.result.setInttlCpte(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.liblGuicIntbTag)){
			this.result.setLiblGuicIntb(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.libelleCaisseTag)){
			this.result.setLibelleCaisse(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.numrPrdtTag)){
			this.result.setNumrPrdt(this.textBuffer.toString());
		}
		
		if (localName.equalsIgnoreCase(this.numTelAgenceTag)){
			this.result.setNumTelAgence(this.textBuffer.toString());
		}
		
		// Adresse de l'Agence
		if (this.inAgenceAddress){
			// A "string" element outside both address blocks is ignored. Example:
			// <AdresseAgence><string>Line A</string><string>Line B</string></AdresseAgence> yields
			// a two-line agency address.
			if (localName.equalsIgnoreCase("string")){
				this.agenceAddressLines.add(this.textBuffer.toString());
			}
		}
		
		// Adresse du titulaire
		if (this.inTitulaireAddress){
			if (localName.equalsIgnoreCase("string")){
				this.titulaireAddressLines.add(this.textBuffer.toString());
			}
		}
		
		// This runs after the line checks, so the block's last string has already been added;
		// clearing the flag stops later string elements from joining this address. A second
		// AdresseAgence replaces the earlier list.
		if (localName.equalsIgnoreCase(this.adresseAgenceTag)){
			this.result.setAdresseAgence(this.agenceAddressLines);
			this.inAgenceAddress = false;
		}
		
		if (localName.equalsIgnoreCase(this.adresseTitulaireTag)){
			this.result.setAdresseTitulaire(this.titulaireAddressLines);
			this.inTitulaireAddress = false;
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
		this.result = new Rice();
		// Resetting the flags for each document keeps a reused handler from treating string
		// elements in a new reply as address lines.
		this.inAgenceAddress = false;
		this.inTitulaireAddress = false;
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
		this.textBuffer = new StringBuffer();
		Logger.logTrace("RICE", "<"+localName+">");
		
		// The list is created at the opening tag, so an empty address block still yields a new
		// empty list rather than an earlier one.
		if (localName.equalsIgnoreCase(this.adresseAgenceTag)){
			this.inAgenceAddress = true;
			this.agenceAddressLines = new ArrayList<String>();
		}
		
		if (localName.equalsIgnoreCase(this.adresseTitulaireTag)){
			this.inTitulaireAddress = true;
			this.titulaireAddressLines = new ArrayList<String>();
		}
	}
}
