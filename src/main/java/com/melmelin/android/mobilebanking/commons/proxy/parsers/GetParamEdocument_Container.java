/*
 * Parses the XML reply read from content into an InfoParamEdocument, using a SAX parser with
 * GetParamEdocument_ParserXMLHandler. External entity features are turned off before the parser is
 * built. Configuration and parse errors are swallowed, so the caller gets null on failure, and
 * closing content is left to the caller.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoParamEdocument;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GetParamEdocument_Container {
	
	/**
	 * Effectue le parsing XML de la réponse au service GetParamEdocument
	 * 
	 * @param content
	 *            La réponse brute du service.
	 */
	public static InfoParamEdocument parseParamEdocument(InputStream content) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		InfoParamEdocument info = null;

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

		GetParamEdocument_ParserXMLHandler handler = new GetParamEdocument_ParserXMLHandler();

		try {
			parser.parse(content, handler);
			// Read only after a normal parse; a SAXException or IOException leaves info null.
			info = handler.getInfo();
		} catch (SAXException | IOException e) {
		}

		return info;
	}

}
