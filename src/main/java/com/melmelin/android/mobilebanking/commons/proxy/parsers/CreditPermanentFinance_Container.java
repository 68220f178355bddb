/*
 * Reads an XML stream into a CreditPermanentFinance through a SAX parser driven by
 * CreditPermanentFinance_ParserXMLHandler. External general entities, external parameter entities
 * and external DTD loading are switched off on the factory before the parser is built. On a
 * SAXException or IOException the method returns null instead of a partly filled result, and the
 * stream stays open for the caller to close.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentFinance;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CreditPermanentFinance_Container {

	/**
	 * An exception from setFeature only skips that one feature; the loop continues with the rest.
	 */
	private static void desactiverEntitesExternes(SAXParserFactory fabrique) {
		String[] fonctions = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String fonction : fonctions) {
			try {
				fabrique.setFeature(fonction, false);
			} catch (Exception e) {
			}
		}
	}

	public static CreditPermanentFinance parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	CreditPermanentFinance_ParserXMLHandler gestionnaire = new CreditPermanentFinance_ParserXMLHandler();
    	CreditPermanentFinance creditPermanentFinanceObject = null;
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
	    	
	    	// The result is taken from the handler only after parse returns without throwing.
	    	creditPermanentFinanceObject = gestionnaire.getResult();
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		
		return creditPermanentFinanceObject;
		
	} 

}
