package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * XML Parser for DeleteProjet Service : call DeleteProjet_ParserXMLHandler and get a Result
 */
public class DeleteProjet_Container {
	/**
	 * Parse DeleteProjet Service
	 * @param xml inputstream of the xml file
	 * @return the parsed result
	 */
	public static RetourObject parse(InputStream xml) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		RetourObject result = null;
		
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
		
		// A new handler per call, so separate parses never share a RetourObject.
		DeleteProjet_ParserXMLHandler handler = new DeleteProjet_ParserXMLHandler();	
		try {
			saxParser.parse(xml, handler);
			// The result is taken only after parse returns normally; on a SAXException or
			// IOException the method returns null.
			result = handler.getRetour();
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
