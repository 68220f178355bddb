/*
 * Reads an XML stream into a CBRParams by running a SAX parser with a CBRParams_ParserXMLHandler
 * and then asking the handler for the result it built during the callbacks. Before the parser is
 * created, the factory has external general entities, external parameter entities and external DTD
 * loading switched off, so these settings apply to each parser it makes. A SAXException or
 * IOException from the parse returns null, and the stream is left open for the caller.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRParams;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CBRParams_Container {

	/**
	 * Each feature is set in its own try, so a feature the factory rejects does not stop the
	 * remaining ones from being switched off.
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

	public static CBRParams parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	CBRParams_ParserXMLHandler gestionnaire = new CBRParams_ParserXMLHandler();
    	CBRParams partners = null;
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
			// The handler is read only after parse returns normally, so a half-read document never
			// reaches the caller.
			partners = gestionnaire.getParams();
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		
		return partners;
		
	} 

}
