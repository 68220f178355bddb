/*
 * Turns an XML stream into a RetraitReponseIzi by running a newly created SAX parser over it with
 * an IziDemandeRetrait_ParserXMLHandler.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class IziDemandeRetrait_Container {

	public static RetraitReponseIzi parseRetraitReponse(InputStream file) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = null;
		RetraitReponseIzi reponse = null;

		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}

		IziDemandeRetrait_ParserXMLHandler handler = new IziDemandeRetrait_ParserXMLHandler();

		try {
			sp.parse(file, handler);
			// reponse is assigned only after parse returns, so a SAXException or IOException
			// during parsing makes the method return null. An IOException from close still returns
			// the parsed response.
			reponse = handler.getReponse();
			file.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return reponse;
	}

}
