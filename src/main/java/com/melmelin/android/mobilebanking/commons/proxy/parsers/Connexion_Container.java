/*
 * Parses a connection response stream with SAX into a Connexion through
 * Connexion_ParserXMLHandler, and returns null when parsing throws.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Connexion;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class Connexion_Container {
    public static Connexion parseConnexion(InputStream input) {
	SAXParserFactory factory = SAXParserFactory.newInstance();
	SAXParser parser = null;
	Connexion synthese = null;

	// external entities are not resolved, where the parser supports it
	try {
	    // A parser that rejects these features still goes on to parse, since the exceptions are
	    // ignored.
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (ParserConfigurationException e) {

	} catch (SAXException e) {

	}

	try {
	    parser = factory.newSAXParser();
	} catch (ParserConfigurationException e) {

	} catch (SAXException e) {

	}
	Connexion_ParserXMLHandler handler = new Connexion_ParserXMLHandler();
	try {
	    parser.parse(input, handler);
	    synthese = handler.getConnexion();
	} catch (SAXException e) {

	} catch (IOException e) {

	}
	// Null when parse throws SAXException or IOException; unchecked exceptions from the handler,
	// such as NumberFormatException, propagate to the caller.
	return synthese;
    }
}
