package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoFiltrerDoc;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * FiltrerDocument_Container.java
 * 
 */
public class FiltrerDocument_Container {

	/**
	 * Returns null on a SAX or I/O error. This container never closes the stream, so the caller
	 * keeps ownership of it.
	 */
	public static InfoFiltrerDoc parse(InputStream fis) {
		// Get the factory
		SAXParserFactory spf = SAXParserFactory.newInstance();

		// Refuse external entities where the parser supports it
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Either feature may be rejected. Failures are ignored and parsing continues with the
			// defaults.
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

		FiltrerDocument_ParserXMLHandler parser = new FiltrerDocument_ParserXMLHandler();
		InfoFiltrerDoc result = null;

		try {
			sp.parse(fis, parser);
			result = parser.getInfoFiltrerDoc();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		// Returns the result from the XML parser
		return result;
	}

}
