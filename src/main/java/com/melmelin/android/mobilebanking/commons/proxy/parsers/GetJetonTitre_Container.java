package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.JetonTitre;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Conteneur holder pour le parser XML du service GetJetonTitre
 */
public class GetJetonTitre_Container {
	/**
	 * Effectue le parsing XML de la réponse au service GetJetonTitre.
	 * 
	 * @param content La réponse brute du service.
	 * @return L'objet JetonTitre correspondant au résultat du parsing.
	 */
	public static JetonTitre parseJetonTitre(InputStream content) {
		// Returns null on a SAX or I/O error. The stream is not closed here, so the caller must
		// close it.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		JetonTitre jetonTitre = null;

		// External entities are never resolved
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
		}

		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException | SAXException e) {
		}
		
		GetJetonTitre_ParserXMLHandler handler = new GetJetonTitre_ParserXMLHandler();

		try {
			parser.parse(content, handler);
			// The token is read only after the parse has succeeded. On failure the method returns
			// null.
			jetonTitre = handler.getJetonTitre();
		} catch (SAXException | IOException e) {
		}

		return jetonTitre;
	}
}
