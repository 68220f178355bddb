/*
 * Parses a logout response into a RetourObject with Deconnexion_ParserXMLHandler, using a SAX
 * parser whose external entity features are turned off, and closes the response stream before
 * returning.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class Deconnexion_Container {
	
	public static RetourObject parse(InputStream serverResponse) {

		SAXParser parser = null;

		SAXParserFactory famousParserFab = SAXParserFactory.newInstance();
		// pas de resolution des entites externes
		try {
			famousParserFab.setFeature("http://xml.org/sax/features/external-general-entities", false);
			famousParserFab.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
		}

		// Reached even when the factory rejected a feature; in that case it keeps its default
		// entity handling.
		try {
			parser = famousParserFab.newSAXParser();

		} catch (ParserConfigurationException e1) {
			
		} catch (SAXException e1) {
		}

		Deconnexion_ParserXMLHandler handler = new Deconnexion_ParserXMLHandler();

		RetourObject retour = null;
		
		try {
			parser.parse(serverResponse, handler);
			retour = handler.getRetour();
			// The result is read before the stream is closed. The stream is closed even if
			// parsing throws.
		} catch (SAXException | IOException e) {
		} finally {
			try {
				serverResponse.close();
			} catch (IOException e) {
			}
		}
		// Null when parsing threw a SAXException or IOException; otherwise the RetourObject
		// holding the handler's return code and label.
		return retour;
	}
}
