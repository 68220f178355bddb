package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DetailOpSepa;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * XML Parser for Sepa Operations Detail : call DetailOpSepa_ParserXMLHandler and get a Result
 */
public class DetailOpSepa_Container {
	/**
	 * Parse the detail of a SEPA operation
	 * @param xml inputstream of the xml file
	 * @return a DetailOpSepa object
	 */
	public static DetailOpSepa parse(InputStream xml) {
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		DetailOpSepa result = null;
		
		// Refuse external entities; ignored where the parser does not support these features
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		
		try {
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		
		// A new handler per call, so each parse builds its own DetailOpSepa.
		DetailOpSepa_ParserXMLHandler handler = new DetailOpSepa_ParserXMLHandler();	
		try {
			saxParser.parse(xml, handler);
			// Read only after parse completes; on a SAXException or IOException null is returned
			// instead.
			result = handler.getResult();
		} catch (SAXException e) {
		} catch (IOException e) {
		} finally {
			try {
				xml.close();
			} catch (IOException e) {
			}
		}
		
		return result;
	}

}
