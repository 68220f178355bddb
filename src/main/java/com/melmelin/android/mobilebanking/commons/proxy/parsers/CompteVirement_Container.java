/*
 * Parses an XML stream into a CompteVirementListe with CompteVirement_ParserXMLHandler, after
 * switching off external entity and external DTD loading on the SAX factory. Parse and I/O errors
 * are swallowed, and the stream is closed only when parsing succeeds.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CompteVirement_Container {

	/**
	 * Each feature is tried on its own; a feature the factory refuses is skipped without affecting
	 * the others.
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

	public static CompteVirementListe parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	CompteVirement_ParserXMLHandler gestionnaire = new CompteVirement_ParserXMLHandler();
    	// Starts as an empty list, not null, so when parse throws the caller receives this empty
    	// list instead of null.
    	CompteVirementListe comptes = new CompteVirementListe();
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
	    	// Replaced by the handler's result only once parse completes; if the following close
	    	// throws, the parsed list is still returned.
	    	comptes = gestionnaire.getResult();
	    	text.close();;
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		
		return comptes;
		
	} 

}
