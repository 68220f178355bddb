/*
 * Reads an XML reply into a SimulEpargneCELPEL that holds one item per SimulCEL or SimulPEL
 * element. startDocument creates the result and an empty item list. startElement resets the text
 * buffer and, on a simulation tag, starts a new item and raises inSimulation. endElement converts
 * each known leaf's text to an int, a double or a string on the current item, and at the
 * simulation end tag appends the item and stores the list on the result. CodeRetour and
 * LibelleRetour are read anywhere.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPEL;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPELItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimulCELPEL_ParserXMLHandler extends DefaultHandler {
	
	// Variables
	private SimulEpargneCELPEL					result;
	/**
	 * Set from a SimulCEL or SimulPEL opening tag until its closing tag; item fields are read only
	 * while it is true, so a DureeAn outside a simulation is ignored.
	 */
	private boolean								inSimulation;
	/**
	 * Item being filled; each simulation element gets a new instance, so items already in the list
	 * are not overwritten.
	 */
	private SimulEpargneCELPELItem				currentItem;
	/**
	 * Items in document order: a SimulCEL followed by a SimulPEL gives a two-element list with the
	 * SimulCEL item first.
	 */
	private ArrayList<SimulEpargneCELPELItem>	items;
	
	// Balises
	private final String					codeRetourTag 					= "CodeRetour";
	private final String					libelleRetourTag				= "LibelleRetour";
	private final String					simulCelTag						= "SimulCEL";
	private final String					simulPelTag						= "SimulPEL";
	private final String					dureeAnTag						= "DureeAn";
	private final String					dureeMoisTag					= "DureeMois";
	private final String					totalVersementsLibresTag		= "TotalVersementsLibres";
	private final String					totalVersementsPeriodiquesTag	= "TotalVersementsPeriodiques";
	private final String					capitalEpargneTag				= "CapitalEpargne";
	private final String					interetsBrutsTag				= "InteretsBruts";
	private final String					prelevementsSociauxTag			= "PrelevementsSociaux";
	private final String					montantTotalTag					= "MontantTotal";
	private final String					tauxTag							= "Taux";
	private final String					primeEtatTag					= "PrimeEtat";
	private final String					tauxCreditTag					= "TauxCredit";
	private final String					alerteTag						= "Alerte";
	private final String					messageTag						= "Message";
	
	// Buffer Caractere
	private StringBuffer					textBuffer;
	
	/**
	 * Constructeur par defaut
	 */
	public SimulCELPEL_ParserXMLHandler(){
		super();
	}
	
	/**
	 * Renvoie le resultat du parse Xml
	 * @return 	SimulEpargneCELPEL. Resultat du parse Xml
	 */
	public SimulEpargneCELPEL getResult(){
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
    	// The buffer is null after endElement has used a value, so whitespace between that end tag
    	// and the next start tag is dropped.
    	if (this.textBuffer != null) {
    		this.textBuffer.append(charChain);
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
		
		if (localName.equalsIgnoreCase(this.codeRetourTag)){
			this.result.setCodeRetour(this.textBuffer.toString());
			this.textBuffer = null;
		}
		
		if (localName.equalsIgnoreCase(this.libelleRetourTag)){
			this.result.setLibelleRetour(this.textBuffer.toString());
			this.textBuffer = null;
		}
		
		if (this.inSimulation){
			if (localName.equalsIgnoreCase(this.dureeAnTag)){
				// Integer.parseInt does not trim, so text such as " 12" or "12.0" throws
				// NumberFormatException, and this handler does not catch it.
				this.currentItem.setDureeAn(Integer.parseInt(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.dureeMoisTag)){
				this.currentItem.setDureeMois(Integer.parseInt(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.totalVersementsLibresTag)){
				// Double.parseDouble trims surrounding whitespace and expects a dot as decimal
				// separator: "1500.50" gives 1500.5, while "1500,50" throws NumberFormatException.
				this.currentItem.setTotalVersementsLibres(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.totalVersementsPeriodiquesTag)){
				this.currentItem.setTotalVersementsPeriodiques(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.capitalEpargneTag)){
				this.currentItem.setCapitalEpargne(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.interetsBrutsTag)){
				this.currentItem.setInteretsBruts(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.prelevementsSociauxTag)){
				this.currentItem.setPrelevementsSociaux(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.montantTotalTag)){
				this.currentItem.setMontantTotal(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.tauxTag)){
				this.currentItem.setTaux(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.primeEtatTag)){
				this.currentItem.setPrimeEtat(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.tauxCreditTag)){
				this.currentItem.setTauxCredit(Double.parseDouble(this.textBuffer.toString()));
				this.textBuffer = null;
			}
			
			// Alerte and Message are kept as raw text with no conversion.
			if (localName.equalsIgnoreCase(this.alerteTag)){
				this.currentItem.setAlerte(this.textBuffer.toString());
				this.textBuffer = null;
			}
			
			if (localName.equalsIgnoreCase(this.messageTag)){
				this.currentItem.setMessage(this.textBuffer.toString());
				this.textBuffer = null;
			}
		}
		
		// This check comes after the value tags, none of which match this name, so the item is
		// complete when it is appended.
		if (localName.equalsIgnoreCase(this.simulCelTag) || localName.equalsIgnoreCase(this.simulPelTag)){
			this.items.add(this.currentItem);
			// The same list object is stored again after each item, so the result holds every item
			// appended so far.
			this.result.setListeSimulCELPEL(this.items);
			this.inSimulation = false;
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
		this.result = new SimulEpargneCELPEL();
		// The list is created for each document, so items from an earlier parse do not carry over
		// when the handler is reused.
		this.items = new ArrayList<SimulEpargneCELPELItem>();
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
		
		// A new item starts for each simulation element; other tags do not touch inSimulation, so
		// it stays true through the nested value tags until the matching end tag.
		if (localName.equalsIgnoreCase(this.simulCelTag) || localName.equalsIgnoreCase(this.simulPelTag)){
			this.currentItem = new SimulEpargneCELPELItem();
			this.inSimulation = true;
		}
	}
}
