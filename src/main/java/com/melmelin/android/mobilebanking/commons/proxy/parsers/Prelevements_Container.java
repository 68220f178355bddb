/*
 * Uses the same parse steps as the other containers, but driven by Prelevements_ParserXMLHandler,
 * whose result is read through getResult.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Prelevements;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class Prelevements_Container {
	public static Prelevements parse(InputStream is) {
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
		Prelevements_ParserXMLHandler ppxh = new Prelevements_ParserXMLHandler();
		Prelevements res = null;
		try {
			sp.parse(is, ppxh);
			res = ppxh.getResult();
			// The stream is closed only after parse and getResult succeed; on SAXException or
			// IOException it stays open and null is returned, while an IOException from close
			// itself still returns the parsed result.
			is.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return res;
	}
}
