package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Generic_Container.java
 * 
 *         Parseur générique.
 * 
 * @param <T>
 *            Class<? extends AbstractGenericParserXMLHandler>
 */
public class Generic_Container<T extends AbstractGenericParserXMLHandler> {

	// Handler associated.
	private Class<T> handlerClass;

	/**
	 * Constructeur avec Handler associé
	 * 
	 * @param handlerClass
	 */
	public Generic_Container(Class<T> handlerClass) {
		// Each parse creates a new handler from this class, so no state carries over between
		// calls.
		this.handlerClass = handlerClass;
	}

	/**
	 * Returns results of parsing with handler associated.
	 */
	public RetourObject parse(InputStream fis) {

		// Get the factory
		SAXParserFactory spf = SAXParserFactory.newInstance();

		// Refuse external entities where the parser supports it
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}

		// Get a new instance of a SAX parser
		SAXParser sp = null;
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}

		AbstractGenericParserXMLHandler parser = null;
		try {
			// Needs a public no-argument constructor. On failure the exception is ignored and
			// parser stays null.
			parser = handlerClass.newInstance();
		} catch (InstantiationException e1) {
		} catch (IllegalAccessException e1) {
		}
		RetourObject result = null;

		try {
			sp.parse(fis, parser);
			// The result is read after a successful parse and the stream is closed only then. A
			// SAX or I/O error returns null.
			result = parser.getResult();
			fis.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		// Returns the result from the XML parser
		return result;
	}

	/**
	 * Parses fis with a handler of the caller's choice, refusing external entities where the
	 * parser supports it. Returns false on a parser, SAX or I/O error; fis is closed only after a
	 * successful parse.
	 */
	static boolean parseWith(InputStream fis, DefaultHandler handler) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
		}
		try {
			spf.newSAXParser().parse(fis, handler);
			fis.close();
			return true;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			return false;
		}
	}

}
