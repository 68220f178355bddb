/*
 * Parses a "ma situation" XML stream into a MaSituation using MaSituation_ParserXMLHandler. The
 * SAX factory is told not to load external entities before the parser is built. The result is null
 * when parsing throws a SAXException or IOException, because situation is assigned only after
 * parse returns.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.MaSituation;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MaSituation_Container {
	
	public static MaSituation parseMaSituation(InputStream xmlStream) {
		
		SAXParserFactory sf = SAXParserFactory.newInstance();
		MaSituation situation = null;
		SAXParser parser = null;
		
		// If the parser does not support these features, the exceptions are ignored and a parser
		// is still created with its default entity handling.
		try {
			// do not resolve external entities from the response
			sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		
		try {
			parser = sf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		
		MaSituation_ParserXMLHandler mHandler = new MaSituation_ParserXMLHandler();
		
		// The stream is closed after a successful parse and the result is read; on an exception,
		// null is returned.
		try {
			parser.parse(xmlStream, mHandler);
			situation = mHandler.getSituation();
			xmlStream.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return situation;
	}
}
