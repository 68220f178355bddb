/*
 * Parses a perimeter response with a SAX parser and GetPerimetre_ParserXMLHandler, returning the
 * ListeFamilleEdoc the handler built. The method returns null when the parse throws a SAXException
 * or IOException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeFamilleEdoc;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GetPerimetre_Container {

	public static ListeFamilleEdoc parse(InputStream is) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = null;
		ListeFamilleEdoc result = null;
		
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e1) {
		} catch (SAXException e1) {
		}
		
		GetPerimetre_ParserXMLHandler handler = new GetPerimetre_ParserXMLHandler();
		
		try {
			sp.parse(is, handler);
			// getResult is read only after parse has returned, so every RspnPerimetre has already
			// been turned into a family. The stream is closed on this path only.
			result = handler.getResult();
			is.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		
		return result;
	}
	
}
