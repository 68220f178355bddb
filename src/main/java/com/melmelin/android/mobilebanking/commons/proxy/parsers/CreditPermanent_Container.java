/*
 * Reads an XML stream into a CreditPermanent by running a SAX parser with
 * CreditPermanent_ParserXMLHandler and taking the handler's result once the document is fully
 * read. External entity and external DTD loading are switched off on the factory before the parser
 * is created. A SAXException or IOException returns null, and the stream is left for the caller to
 * close.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CreditPermanent_Container {

	/**
	 * An unsupported feature throws from setFeature; the exception is ignored and the next feature
	 * is still tried.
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

	public static CreditPermanent parse(InputStream text){

        //creation d'un analyseur
        SAXParserFactory fabrique=SAXParserFactory.newInstance();
        desactiverEntitesExternes(fabrique);
        SAXParser parseur=null;
       
    	try {
    		parseur = fabrique.newSAXParser();
    	} catch (ParserConfigurationException e) {
    	} catch (SAXException e) {
    	}
        
    	CreditPermanent_ParserXMLHandler gestionnaire = new CreditPermanent_ParserXMLHandler();
    	CreditPermanent credit = null;
        
    	try {
    		
            //lancement de l'analyse grace au contenu en parametre
            parseur.parse(text, gestionnaire);
            // Assigned only after parse returns, so any exception above skips it and the method
            // returns null.
            credit = gestionnaire.getResult();
    	} catch (SAXException e) {
    		return null;
    	} catch (IOException e) {
    		return null;
    	}
    	
    	return credit;
		
	} 

}
