/*
 * Parses an exchange-information response with a SAX parser and InfoExchange_ParserXMLHandler,
 * returning the InfoExchange the handler built. The method returns null when the parse throws a
 * SAXException or IOException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.InfoExchange;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class InfoExchange_Container {

	public static InfoExchange parse(InputStream is) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		InfoExchange result = null;
		
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
		} catch (SAXException e1) {
		}
		InfoExchange_ParserXMLHandler handler = new InfoExchange_ParserXMLHandler();
		
		try {
			parser.parse(is, handler);
			// The handler's result is read only after parse has returned normally. The stream is
			// not closed here, so closing it remains with the caller.
			result = handler.getInfoExchange();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		
		return result;
	}
	
}
