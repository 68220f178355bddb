/*
 * Reads an XML stream into a CreditPermanentRembourse with
 * CreditPermanentRembourse_ParserXMLHandler, which creates the object at startDocument and fills
 * it as closing tags arrive. External entity and external DTD loading are switched off on the SAX
 * factory first. A SAXException or IOException returns null; the stream is not closed here.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentRembourse;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CreditPermanentRembourse_Container {

	/**
	 * Each feature is applied in its own try block so one the factory does not know cannot stop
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

	public static CreditPermanentRembourse parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	CreditPermanentRembourse_ParserXMLHandler gestionnaire = new CreditPermanentRembourse_ParserXMLHandler();
    	CreditPermanentRembourse rembourseObject = null;
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
	    	// Reached only when the parse finished, so the object returned has seen the whole
	    	// document.
	    	rembourseObject = gestionnaire.getRembourse();
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		
		return rembourseObject;
		
	} 

}
