/*
 * Parses an XML stream into an OIInfos using a SAX parser with OptionInterInfos_ParserXMLHandler,
 * after external general and parameter entities have been switched off on the factory.
 * Configuration, SAX and I/O exceptions are caught without logging, so a null return is the only
 * sign of failure.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIInfos;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class OptionInterInfos_Container {
	public static OIInfos parse(final InputStream pStream) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// no external entities in server responses
		try {
			// If the factory rejects either feature, the exception is ignored and the parser is
			// built with its defaults.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		SAXParser sp = null;
		OIInfos retour = null;
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		OptionInterInfos_ParserXMLHandler handler = new OptionInterInfos_ParserXMLHandler();
		try {
			sp.parse(pStream, handler);
			// The handler's getInfos result is read only once parse has returned without throwing.
			retour = handler.getInfos();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return retour;
	}
}
