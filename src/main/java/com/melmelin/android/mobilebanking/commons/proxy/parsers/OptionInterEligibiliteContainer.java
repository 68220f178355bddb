/*
 * Turns an eligibility response stream into an OIEligibilite by running a SAX parser with
 * OptionInterEligibiliteParserXMLHandler. External general and parameter entities are disabled on
 * the factory before the parser is created. Failures in parser creation and in parsing are written
 * to the Android log under the oiEligibilite tag instead of being rethrown, and the method then
 * returns null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import android.util.Log;

import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class OptionInterEligibiliteContainer {
	public static OIEligibilite parse(final InputStream pStream) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// no external entities in server responses
		try {
			// If the factory rejects either feature, the exception is ignored and parsing
			// continues with the factory's defaults.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		SAXParser sp = null;
		OIEligibilite oiEligibilite = null;

		try {

			sp = spf.newSAXParser();

		} catch (ParserConfigurationException e) {
			// Creation errors are logged with the exception message; no parser is assigned in that
			// case.
			Log.e("oiEligibilite", "getOptionInterEligibilite ParserConfigurationException : " + e.getMessage());
		} catch (SAXException e) {
			Log.e("oiEligibilite", "getOptionInterEligibilite SAXException : " + e.getMessage());
		}

		OptionInterEligibiliteParserXMLHandler oiEligibiliteParserXMLHandler = new OptionInterEligibiliteParserXMLHandler();

		try {
			sp.parse(pStream, oiEligibiliteParserXMLHandler);

			// getEligibilite hands the collected formula and account lists to the result, so it is
			// read only after parse has completed.
			oiEligibilite = oiEligibiliteParserXMLHandler.getEligibilite();

		} catch (SAXException e) {
			Log.e("oiEligibilite", "getOptionInterEligibilite SAXException : " + e.getMessage());
		} catch (IOException e) {
			Log.e("oiEligibilite", "getOptionInterEligibilite IOException : " + e.getMessage());
		}

		// Null when any exception was caught while parsing.
		return oiEligibilite;
	}
}
