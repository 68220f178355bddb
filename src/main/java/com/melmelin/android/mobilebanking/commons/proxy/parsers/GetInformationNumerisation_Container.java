/*
 * Parses the XML reply read from content into a RetourObject, using a SAX parser with
 * GetInformationNumerisation_ParserXMLHandler. External entity features are turned off before the
 * parser is built. Configuration, parse and close errors are swallowed, so the caller gets null
 * when the parse fails, and the stream is closed either way.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GetInformationNumerisation_Container {

	public static RetourObject parseInformationNumerisation(InputStream content) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		RetourObject infos = null;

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

		GetInformationNumerisation_ParserXMLHandler handler = new GetInformationNumerisation_ParserXMLHandler();

		try {
			parser.parse(content, handler);
			// Read only after parse returns normally, so a SAXException or IOException leaves
			// infos null.
			infos = handler.getInfos();
			// The stream is closed after parsing, whether or not it succeeds.
		} catch (SAXException | IOException e) {
		} finally {
			try {
				content.close();
			} catch (IOException e) {
			}
		}

		return infos;
	}
}
