package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * ExecuteOrDeleteOpPlanifiees_Container.java
 * 
 */
public class ExecuteOrDeleteOpPlanifiees_Container {

	/**
	 * Returns null when the parse fails with a SAX or I/O error. The stream is closed only after a
	 * successful parse.
	 */
	public static RetourObject parse(InputStream fis) {

		// Get the factory
		SAXParserFactory spf = SAXParserFactory.newInstance();

		// Refuse external entities where the parser supports it
		try {
			// A parser may reject either feature. Those failures are ignored and its defaults
			// apply.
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

		ExecuteOrDeleteOpPlanifiees_ParserXMLHandler parser = new ExecuteOrDeleteOpPlanifiees_ParserXMLHandler();
		RetourObject result = null;

		try {
			sp.parse(fis, parser);
			result = parser.getRetour();
			fis.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		// Returns the result from the XML parser
		return result;
	}
}
