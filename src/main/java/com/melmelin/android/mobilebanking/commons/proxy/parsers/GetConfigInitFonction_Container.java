/*
 * Turns a function-configuration XML stream into a ListeConfigInitFonction by running a new SAX
 * parser with GetConfigInitFonction_ParserXMLHandler and returning the list the handler built.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GetConfigInitFonction_Container {

	public static ListeConfigInitFonction parse(InputStream stream) {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		ListeConfigInitFonction liste = null;
		SAXParser parser = null;

		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {

		} catch (SAXException e) {
		}

		GetConfigInitFonction_ParserXMLHandler handler = new GetConfigInitFonction_ParserXMLHandler();

		try {
			parser.parse(stream, handler);
			// Skipped when parse throws a SAXException or IOException, which leaves liste null as
			// the return value.
			liste = handler.getListe();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return liste;

	}
}
