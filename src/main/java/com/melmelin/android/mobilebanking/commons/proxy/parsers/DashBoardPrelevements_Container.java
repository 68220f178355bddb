/*
 * Reads an XML stream into a PrelevementsDash using DashBoardPrelevements_ParserXMLHandler, with
 * external entity and external DTD loading switched off on the SAX factory. Parse and I/O errors
 * are swallowed, and the stream is closed in a finally block on every path after the parse is
 * attempted.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.PrelevementsDash;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DashBoardPrelevements_Container {

	/**
	 * Each feature is disabled in its own try; one the factory refuses is skipped and the loop
	 * continues.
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

	public static PrelevementsDash parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	DashBoardPrelevements_ParserXMLHandler gestionnaire = new DashBoardPrelevements_ParserXMLHandler();
    	// Stays null unless parse returns normally, since it is assigned only after parse.
    	PrelevementsDash prelevementsDash = null;
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
	    	prelevementsDash = gestionnaire.getPrelevementsDash();
	    	// Closed whether or not the parse succeeds; a parse failure returns null.
		} catch (SAXException e) {
		} catch (IOException e) {
		} finally {
			// An IOException from close is ignored so it cannot override the result already read.
			try {
				text.close();
			} catch (IOException e) {
			}
		}
		
		return prelevementsDash;
		
	} 

}
