/*
 * Reads an XML stream into a CreditResponse with a SAX parser driven by Credits_ParserXMLHandler,
 * then asks the handler for the response it built. External general entities, external parameter
 * entities and external DTD loading are switched off on the factory first. A SAXException or
 * IOException during the parse returns null, and the input stream is not closed here.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.credits.CreditResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class Credits_Container {

	/**
	 * Features are set one by one, each in its own try, so a factory rejecting one still gets the
	 * others disabled.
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

	public static CreditResponse parse(InputStream text){

        //creation d'un analyseur
        SAXParserFactory fabrique=SAXParserFactory.newInstance();
        desactiverEntitesExternes(fabrique);
        SAXParser parseur=null;
       
    	try {
    		parseur = fabrique.newSAXParser();
    	} catch (ParserConfigurationException e) {
    	} catch (SAXException e) {
    	}
        
    	Credits_ParserXMLHandler gestionnaire = new Credits_ParserXMLHandler();
    	CreditResponse response = null;
        
    	try {
    		
            //lancement de l'analyse grace au contenu en parametre
            parseur.parse(text, gestionnaire);
            // The response is read from the handler only after the whole document has been
            // processed without error.
            response = gestionnaire.getResponse();
    	} catch (SAXException e) {
    		return null;
    	} catch (IOException e) {
    		return null;
    	}
    	
    	return response;
		
	} 

}
