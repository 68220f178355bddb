/*
 * Parses an XML stream into a ComptesSynthese using ComptesSynthese_ParserXMLHandler, with
 * external entity and external DTD loading switched off on the SAX factory beforehand. The summary
 * is requested from the handler only after the whole document has been read. A SAXException or
 * IOException returns null, and the stream is not closed here.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ComptesSynthese_Container {

	/**
	 * Each setFeature call is wrapped separately, so an unsupported feature neither aborts the
	 * method nor prevents the remaining features from being disabled.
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

	public static ComptesSynthese parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	ComptesSynthese_ParserXMLHandler gestionnaire = new ComptesSynthese_ParserXMLHandler();
    	ComptesSynthese comptesSynthese = null;
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
	    	
	    	// buildSynthese is called once, after the last callback, so it sees everything the
	    	// handler collected from the full document.
	    	comptesSynthese = gestionnaire.buildSynthese();
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		
		return comptesSynthese;
		
	} 

}
