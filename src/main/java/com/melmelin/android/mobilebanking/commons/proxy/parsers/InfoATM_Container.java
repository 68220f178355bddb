/*
 * Parses an ATM search response with a SAX parser and InfoATM_ParserXMLHandler, returning the
 * InfoATM it built. The method returns null when the parse throws a SAXException or IOException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.InfoATM;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class InfoATM_Container {

	public static InfoATM parse(InputStream is) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		InfoATM result = null;
		
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
		} catch (SAXException e1) {
		}
		InfoATM_ParserXMLHandler handler = new InfoATM_ParserXMLHandler();
		
		try {
			parser.parse(is, handler);
			// The stream is not closed in this method, so closing it remains with the caller.
			result = handler.getInfoATM();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		
		return result;
	}
	
}
