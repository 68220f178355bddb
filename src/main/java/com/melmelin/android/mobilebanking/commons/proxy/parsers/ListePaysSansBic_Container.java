/*
 * Parses an XML stream into a ListePaysSansBic with ListePaysSansBic_ParserXMLHandler. It
 * configures a SAX factory, builds a parser, runs the handler and returns its result. SAX and I/O
 * errors are swallowed and null is returned. The stream is closed only after a successful parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ListePaysSansBic;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ListePaysSansBic_Container {

	public static ListePaysSansBic parse(InputStream input) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser=null;
		ListePaysSansBic liste= null;

		// refuse external entities where the parser supports it
		try {
			// Feature errors are ignored, so parsing goes on with the factory's defaults.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}

		try {
			parser = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}

		ListePaysSansBic_ParserXMLHandler handler = new ListePaysSansBic_ParserXMLHandler();

		try {
			parser.parse(input, handler);
			// getResult attaches the collected country codes; on any error this is skipped and
			// null is returned.
			liste = handler.getResult();
			// Skipped when parse throws, so the caller must close the stream in that case.
			input.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return liste;
	}

}
