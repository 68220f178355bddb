/*
 * Parses an XML response holding a return code, a label, three address lines, an email and phone
 * fields into an AbonneCoordonneesResult. It drives a new SAX parser with
 * GetAbonneeCoordonnee_ParserXMLHandler and reads the handler's result once parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GetAbonneeCoordonnee_Container {

	public static AbonneCoordonneesResult parse(InputStream stream) {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		AbonneCoordonneesResult info = null;
		SAXParser parser = null;

		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {

		} catch (SAXException e) {
		}

		GetAbonneeCoordonnee_ParserXMLHandler handler = new GetAbonneeCoordonnee_ParserXMLHandler();

		try {
			parser.parse(stream, handler);
			// Reached only when parse returns normally; a SAXException or IOException skips it,
			// and the method returns the initial null.
			info = handler.getResult();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return info;

	}
}
