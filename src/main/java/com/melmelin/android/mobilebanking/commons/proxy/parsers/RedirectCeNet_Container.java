/*
 * Parses an XML response stream into a RedirectCeNet with a SAX parser and a
 * RedirectCeNet_ParserXMLHandler, returning the handler's result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RedirectCeNet;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class RedirectCeNet_Container {

	public static RedirectCeNet parse(InputStream applicativeResponseStream) {
		// on construit le parser SAX pour le parsing du body xml de la réponse
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// désactivation des entités externes, si le parser le permet
		try {
			// Turns off loading of external general and parameter entities. If the first call
			// throws, the second is skipped, and the exception is caught so that parser creation
			// proceeds.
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
		RedirectCeNet_ParserXMLHandler parseHandler = new RedirectCeNet_ParserXMLHandler();

		InputStream inputStream = applicativeResponseStream;
		RedirectCeNet result = null;
		try {

			parser.parse(inputStream, parseHandler);
			// The handler builds its result while parse runs, so it is read only afterwards. A
			// SAXException or IOException leaves the result null.
			result = parseHandler.getResult();
			applicativeResponseStream.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return result;

	}

}
