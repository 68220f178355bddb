/*
 * Parses a BIC-use response with a SAX parser and HasBicUse_ParserXMLHandler, returning the HasBic
 * the handler filled in. The method returns null when the parse throws a SAXException or
 * IOException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.HasBic;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class HasBicUse_Container {

	public static HasBic parse(InputStream is) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		HasBic result = null;
		
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
		} catch (SAXException e1) {
		}
		HasBicUse_ParserXMLHandler handler = new HasBicUse_ParserXMLHandler();
		
		try {
			parser.parse(is, handler);
			// The result is taken once parse returns and before the stream is closed. A close
			// failure after that still reaches the IOException branch, and result keeps the value
			// already assigned.
			result = handler.getResult();
			is.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		
		return result;
	}
	
}
