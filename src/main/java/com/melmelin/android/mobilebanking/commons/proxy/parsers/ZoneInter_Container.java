/*
 * Parses an InputStream into a ZoneInter with ZoneInter_ParserXMLHandler and closes the stream
 * after a successful parse; any SAX or I/O failure is swallowed and yields null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ZoneInter;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ZoneInter_Container {
	public static ZoneInter parse(InputStream flux) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		// Refuse external entities where the parser supports it
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException fe) {
			
		}
		
		// Stays null unless the parse completes, so callers must treat null as a failed read.
		ZoneInter zoneInter = null;
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException | SAXException pce) {
			
		}
		
		ZoneInter_ParserXMLHandler handler = new ZoneInter_ParserXMLHandler();
		
		try {
			parser.parse(flux, handler);
			zoneInter = handler.getZoneInter();
			// Closed only after the handler result is taken; when parsing fails, the stream is
			// left open for the caller.
			flux.close();
		} catch (SAXException | IOException e) {
			
		}
		return zoneInter;
	}
}
