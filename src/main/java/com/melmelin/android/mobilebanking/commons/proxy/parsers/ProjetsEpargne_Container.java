package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.ProjetsEpargneList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * @brief Conteneur de parser, pour récupération de la liste des projets d'épargne
 */
public class ProjetsEpargne_Container {

	/**
	 * Parses a savings-projects response. Returns null if parsing or reading fails, and closes the
	 * stream only after a successful parse.
	 */
	public static ProjetsEpargneList parse(InputStream applicativeResponseStream) {
		// on construit le parser SAX pour le parsing du body xml de la réponse
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// désactivation des entités externes, si le parser le permet
		try {
			// External entities are turned off so entity references pointing outside the document
			// are not fetched. If the factory rejects a feature, parsing continues with its
			// defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		ProjetsEpargne_ParserXMLHandler parseHandler = new ProjetsEpargne_ParserXMLHandler();

		InputStream inputStream = applicativeResponseStream;
		ProjetsEpargneList result = null;
		try {

			parser.parse(inputStream, parseHandler);
			result = parseHandler.getProjetsEpargneList();
			applicativeResponseStream.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return result;

	}
}
