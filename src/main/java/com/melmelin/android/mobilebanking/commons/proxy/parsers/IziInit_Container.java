/*
 * Turns an XML stream into an InitIzi by running a newly created SAX parser with an
 * IziInit_ParserXMLHandler and returning the handler's result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class IziInit_Container {

	public static InitIzi parseInitIzi(InputStream file) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = null;
		InitIzi init = null;

		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}

		IziInit_ParserXMLHandler handler = new IziInit_ParserXMLHandler();

		try {
			sp.parse(file, handler);
			// getInit runs only after parse returns, which is also when the handler's account list
			// gets attached. A failure during parsing therefore returns null.
			init = handler.getInit();
			file.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return init;
	}

}
