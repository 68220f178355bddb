/*
 * Parses the response to an external-account deletion into a RetourObject through
 * DeleteExternalAccount_ParserXMLHandler, with a SAX parser whose external entity features are
 * switched off. The response stream is closed before returning, and a SAXException or IOException
 * during parsing yields null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DeleteExternalAccount_Container {
	
	public static RetourObject parse(InputStream serverResponse) {

		

		SAXParser parser = null;

		SAXParserFactory famousParserFab = SAXParserFactory.newInstance();
		// pas de resolution des entites externes
		try {
			famousParserFab.setFeature("http://xml.org/sax/features/external-general-entities", false);
			famousParserFab.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
		}

		try {
			// If creation fails, the exception is ignored and parser stays null.
			parser = famousParserFab.newSAXParser();

		} catch (ParserConfigurationException e1) {
			
		} catch (SAXException e1) {
		}

		DeleteExternalAccount_ParserXMLHandler handler = new DeleteExternalAccount_ParserXMLHandler();

		RetourObject retour = null;
		try {
			parser.parse(serverResponse, handler);
			// The result is read only after parse returns normally.
			retour = handler.getRetour();
		} catch (SAXException | IOException e) {
				
		} finally {
			// The stream is closed once parsing ends, whether it succeeded or not.
			try {
				serverResponse.close();
			} catch (IOException e) {
			}
		}

		return retour;

		
	}
}
