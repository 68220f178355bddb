/*
 * Turns an XML stream into a JetonAssurance using a SAX parser and
 * AssuranceJeton_ParserXMLHandler.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class AssuranceJeton_Container {
	/**
	 * Each call builds its own factory, parser and handler, so separate calls share no state.
	 */
	public static JetonAssurance parseAssurance(InputStream is) {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities from the response
		try {
			// If the factory rejects either feature, the empty catch swallows the exception and
			// parsing continues with the factory's defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
		}
		SAXParser parser = null;
		JetonAssurance jeton = null;
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException | SAXException e) {
			
		}
		final AssuranceJeton_ParserXMLHandler handler = new AssuranceJeton_ParserXMLHandler();
		try {
			
			parser.parse(is, handler);
			// getResult is called only after a complete parse, so a partly filled token is never
			// returned.
			jeton = handler.getResult();
		} catch (SAXException | IOException e) {
			
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		// Returns null when parsing fails with a SAX or IO error. The stream is always closed
		// here.
		return jeton;
	}
}
