/*
 * Reads an XML stream into a CBRRechargeCarteAccuseReception by running a SAX parser with
 * CBRRembourse_ParserXMLHandler and taking the receipt that handler built. External entity and
 * external DTD loading are switched off on the factory before the parser is created. Any
 * SAXException or IOException from the parse returns null rather than a partial receipt. Closing
 * the stream is left to the caller.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRRechargeCarteAccuseReception;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CBRRembourse_Container {

	/**
	 * A factory that does not support one of these features throws; that exception is dropped and
	 * the loop goes on to the next feature.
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

	public static CBRRechargeCarteAccuseReception parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	CBRRembourse_ParserXMLHandler gestionnaire = new CBRRembourse_ParserXMLHandler();
    	CBRRechargeCarteAccuseReception receipt = null;
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
	    	
	    	receipt = gestionnaire.getReceipt();
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		
		return receipt;
		
	} 

}
