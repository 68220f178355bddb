/*
 * Parses an XML stream into a RetourObject with CancelVirement_ParserXMLHandler, whose
 * startDocument creates the object and whose endElement fills in its return code and label.
 * External entity and external DTD loading are switched off on the SAX factory first. Parse and
 * I/O errors are swallowed rather than returned.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CancelVirement_Container {

	/**
	 * Setting each feature inside its own try lets the others still be applied when the factory
	 * rejects one.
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

	public static RetourObject parse(InputStream text){

    	//creation d'un analyseur
    	SAXParserFactory fabrique=SAXParserFactory.newInstance();
    	desactiverEntitesExternes(fabrique);
    	SAXParser parseur=null;
   	
		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
    	
    	CancelVirement_ParserXMLHandler gestionnaire = new CancelVirement_ParserXMLHandler();
    	RetourObject retour = null;
    	
		try {
			
	    	//lancement de l'analyse grace au contenu en parametre
	    	parseur.parse(text, gestionnaire);
	    	
	    	retour = gestionnaire.getRetour();
	    	// The stream is closed only on the success path; when parse throws, this line is
	    	// skipped and the caller keeps an open stream.
	    	text.close();;
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		
		// Null when parse threw, because retour is assigned only after parse returns; if only the
		// close threw, the parsed object is still returned.
		return retour;
		
	} 

}
