package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DeleteExternalAccount_Container {
	
	/**
	 * Parses the external-account deletion response with DeleteExternalAccount_ParserXMLHandler.
	 * Returns a RetourObject, or null when parsing throws SAXException or IOException.
	 */
	public static RetourObject parse(InputStream serverResponse) {

		

		SAXParser parser = null;

		SAXParserFactory famousParserFab = SAXParserFactory.newInstance();
		// pas de resolution des entites externes
		try {
			// The features are set before newSAXParser so the created parser picks them up.
			famousParserFab.setFeature("http://xml.org/sax/features/external-general-entities", false);
			famousParserFab.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
		}

		try {
			parser = famousParserFab.newSAXParser();

		} catch (ParserConfigurationException e1) {
			
		} catch (SAXException e1) {
		}

		DeleteExternalAccount_ParserXMLHandler handler = new DeleteExternalAccount_ParserXMLHandler();

		RetourObject retour = null;
		try {
			parser.parse(serverResponse, handler);
			retour = handler.getRetour();
			// The stream is closed only after a successful parse, once the result has been read.
			serverResponse.close();
		} catch (SAXException | IOException e) {
				
		}

		return retour;

		
	}
}
