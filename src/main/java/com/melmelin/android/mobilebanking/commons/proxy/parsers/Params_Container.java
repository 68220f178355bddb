/*
 * Builds a SAX parser with external entity resolution turned off and feeds the whole stream to a
 * Params_ParserXMLHandler. It returns the Params that handler assembled.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Params;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class Params_Container {
	public static Params parse(InputStream is) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			// Pas de résolution des entités externes
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		SAXParser sp = null;
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		Params_ParserXMLHandler ppxh = new Params_ParserXMLHandler();
		Params res = null;
		try {
			sp.parse(is, ppxh);
			// This line is reached only when parse completes; a SAXException or IOException leaves
			// res null, so null is returned, and the stream is not closed here.
			res = ppxh.getParams();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return res;
	}
}
