/*
 * Turns an XML stream into a DetailOpSdd by running a DetailOpSdd_ParserXMLHandler through a SAX
 * parser, then closes the stream. It returns null when parsing throws a SAXException or
 * IOException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DetailOpSdd;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DetailOpSdd_Container {
	
	public static DetailOpSdd parse(InputStream xml) {
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		DetailOpSdd result = null;
		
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
		
		DetailOpSdd_ParserXMLHandler handler = new DetailOpSdd_ParserXMLHandler();	
		try {
			saxParser.parse(xml, handler);
			// Reached only when parse returns normally; after a caught exception, result keeps its
			// initial null.
			result = handler.getResult();
		} catch (SAXException e) {
		} catch (IOException e) {
		} finally {
			// Closed in finally so the caller's stream is released after success and after failure
			// alike; errors from close are dropped.
			try {
				xml.close();
			} catch (IOException e) {
			}
		}
		
		return result;
	}

}
