package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class OptionInterModification_Container {

	/**
	 * Parses a modification response into a RetourObject. Returns null when the parser reports a
	 * SAX or I/O error; the error is only printed.
	 */
	public static RetourObject parse(final InputStream stream) {
		// First, create a new SAXParserFactory
		SAXParser parser = null;
		final SAXParserFactory factory = SAXParserFactory.newInstance();

		// Refuse external entities where the parser supports these features
		try {
			// Keeps the parser from loading external entity content named in the document. If
			// either feature cannot be set, that is ignored and parsing goes on with the parser's
			// defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (final ParserConfigurationException e) {
			// feature not supported by this parser
		} catch (final SAXException e) {
			// feature not supported by this parser
		}

		// Second, create a SAXParser using the SAXParserFactory
		try {
			parser = factory.newSAXParser();
		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
		} catch (final SAXException e) {
			e.printStackTrace();
		}

		// Third, create a DefaultHandler to handle the XML tags
		final OptionInterModification_ParserXMLHandler handler = new OptionInterModification_ParserXMLHandler();
		// Fourth, parse the XML stream
		RetourObject information = null;
		try {
			parser.parse(stream, handler);
			information = handler.getResult();
		} catch (final SAXException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return information;
	}

}
