/*
 * Turns an XML stream into a RetraitListeIzi by running a newly created SAX parser with an
 * IziListeRetrait_ParserXMLHandler.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitListeIzi;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class IziListeRetrait_Container {

	public static RetraitListeIzi parseRetraitListe(InputStream file) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = null;
		RetraitListeIzi liste = null;

		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}

		IziListeRetrait_ParserXMLHandler handler = new IziListeRetrait_ParserXMLHandler();

		try {
			sp.parse(file, handler);
			// getListe is called only after a completed parse, when it attaches the three category
			// lists. A failure during parsing returns null, while an IOException from close still
			// returns the list.
			liste = handler.getListe();
			file.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return liste;
	}

}
