package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CompteFavorisResult;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Conteneur holder pour le parser XML du service GetListeCompteFavoris
 */
public class GetListeCompteFavoris_Container {
	/**
	 * Effectue le parsing XML de la réponse au service GetListeCompteFavoris.
	 * 
	 * @param content La réponse brute du service.
	 * @return L'objet CompteFavorisResult correspondant au résultat du parsing.
	 */
	public static RetourObject parseListeCompteFavoris(InputStream content) {
		// Returns null on a SAX or I/O error. The caller must check for null.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		CompteFavorisResult infos = null;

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

		GetListeCompteFavoris_ParserXMLHandler handler = new GetListeCompteFavoris_ParserXMLHandler();

		try {
			parser.parse(content, handler);
			infos = handler.getResult();
			// The stream is closed only after a successful parse. After an error it is left open.
			content.close();
		} catch (SAXException | IOException e) {
		}

		return infos;
	}
}
