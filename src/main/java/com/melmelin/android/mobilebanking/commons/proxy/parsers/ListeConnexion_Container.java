/*
 * Parses a connection-list XML stream into a ListeConnexionTdc through
 * ListeConnexion_ParserXMLHandler. It configures a SAX factory, builds a parser and runs the
 * handler over the input, returning the handler's result. SAX and I/O errors are swallowed and
 * null is returned. The stream is not closed here, so the caller keeps ownership of it.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ListeConnexionTdc;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ListeConnexion_Container 
{

	public ListeConnexion_Container() {
	}
	
	public static ListeConnexionTdc parse(InputStream input)
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser=null;
		ListeConnexionTdc lct= null;
		
		// refuse external entities where the parser supports it
		try {
			// If the factory rejects either feature, the exception is ignored and parsing
			// continues with the factory defaults.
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
		
		ListeConnexion_ParserXMLHandler handler = new ListeConnexion_ParserXMLHandler();
		
		try {
			parser.parse(input, handler);
			// Reached only when the parse finishes without a SAX or I/O error; otherwise lct stays
			// null and null is returned.
			lct = handler.getResult();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		
		return lct;
	}

}
