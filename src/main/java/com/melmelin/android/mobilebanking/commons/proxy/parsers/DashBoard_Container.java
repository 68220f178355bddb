/*
 * Parses a dashboard response with a SAX parser whose external entity features are turned off,
 * feeds it to DashBoard_ParserXMLHandler and returns the Dashboard that handler built.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DashBoard_Container {
	
	public static Dashboard parse(InputStream serverResponse) {

		

		SAXParserFactory parserFab = SAXParserFactory.newInstance();
		// pas de resolution des entites externes
		try {
			parserFab.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFab.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
		}
		// Reached even when the factory rejected a feature; in that case it keeps its default
		// entity handling and the exception is ignored.
		SAXParser parser = null;
		try {
				parser = parserFab.newSAXParser();
			} catch (ParserConfigurationException e1) {
				
			} catch (SAXException e1) {
				
			}
		

		DashBoard_ParserXMLHandler handler = new DashBoard_ParserXMLHandler();
		Dashboard dashboard = null;
		try {
			parser.parse(serverResponse, handler);
			// The result is read only after parse returns normally; on a SAXException or
			// IOException, null is returned instead.
			dashboard = handler.getDashboard();
		} catch (SAXException | IOException e) {

		}

		return dashboard;

		
	}
	

}
