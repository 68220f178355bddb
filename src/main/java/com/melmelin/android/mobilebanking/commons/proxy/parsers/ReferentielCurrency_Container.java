/*
 * Parses an XML reply stream into a ReferentielCurrency, using a SAX parser driven by
 * ReferentielCurrency_ParserXMLHandler, and returns the handler's result after parsing.
 * Configuration exceptions are caught, and a SAXException or IOException during parsing leaves the
 * returned value null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.ReferentielCurrency;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ReferentielCurrency_Container {
	
	public static ReferentielCurrency parse(InputStream pInputStream){
		
		SAXParserFactory parserFactory 										= SAXParserFactory.newInstance();
		SAXParser parser 													= null;
		ReferentielCurrency_ParserXMLHandler parserXMLHandler				= null;
		ReferentielCurrency result													= null;
		
		// Desactivation des entites externes
		try {
			// Turns off resolution of external general and parameter entities, so entity
			// references in the stream cannot pull in outside content.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e){
		} catch (SAXException e){
		}
		
		try {
			parser = parserFactory.newSAXParser();
		} catch (ParserConfigurationException e){
		} catch (SAXException e){ 
		}
		
		// Creating Handler
		parserXMLHandler = new ReferentielCurrency_ParserXMLHandler();
		
		try {
			// getResult is read only after parse returns normally.
			parser.parse(pInputStream, parserXMLHandler);
			result = parserXMLHandler.getResult();
		} catch (SAXException e){
		} catch (IOException e){
		}
		
		return result;
	}
}
