/*
 * Parses an XML response stream into a RetourObject by running a SAX parser with
 * MiseEnOppoCarte_ParserXMLHandler. External general and parameter entities are switched off on
 * the factory before a parser is made. Configuration and parse exceptions are swallowed, so the
 * caller receives null whenever parsing throws.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MiseEnOppoCarte_Container {
	public static RetourObject parse(final InputStream pStream) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// no external entities in server responses
		try {
			// If the factory rejects either feature, the exception is ignored and parsing goes
			// ahead with the factory's defaults.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		SAXParser sp = null;
		RetourObject retour = null;
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		MiseEnOppoCarte_ParserXMLHandler handler = new MiseEnOppoCarte_ParserXMLHandler();
		try {
			sp.parse(pStream, handler);
			// The handler's result is read only after parse returns normally, which leaves retour
			// null if parse throws.
			retour = handler.getRetour();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return retour;
	}
}
