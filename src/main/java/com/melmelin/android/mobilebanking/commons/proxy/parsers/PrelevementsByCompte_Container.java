/*
 * Parses an XML stream with a SAX parser whose external entity features are turned off, driving a
 * PrelevementsByCompte_ParserXMLHandler, and returns the PrelevementsByCompte it built.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.PrelevementsByCompte;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class PrelevementsByCompte_Container {

	public static PrelevementsByCompte parse(InputStream is) {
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
		PrelevementsByCompte_ParserXMLHandler ppxh = new PrelevementsByCompte_ParserXMLHandler();
		PrelevementsByCompte res = null;

		try {
			sp.parse(is, ppxh);
			// This line is reached only when parse completes; a SAXException or IOException leaves
			// res null, and the stream stays open for the caller.
			res = ppxh.getPrelevementsByCompte();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return res;
	}
}
