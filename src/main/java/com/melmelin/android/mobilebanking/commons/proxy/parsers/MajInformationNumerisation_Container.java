/*
 * Parses an information-update response stream into a RetourObject with
 * MajInformationNumerisation_ParserXMLHandler. External general and parameter entities are
 * disabled on the factory first. Any SAXException or IOException during parsing leaves the result
 * null, so callers must handle a null return.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MajInformationNumerisation_Container {

	
	public static RetourObject parseMajInformationNumerisation(InputStream xmlStream) {
		
		SAXParserFactory sf = SAXParserFactory.newInstance();
		RetourObject retourObject = null; 
		SAXParser parser = null;
		
		// Unsupported features are ignored, and parser creation continues with the factory's
		// defaults.
		try {
			// do not resolve external entities from the response
			sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		
		try {
			parser = sf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		
		MajInformationNumerisation_ParserXMLHandler mHandler = new MajInformationNumerisation_ParserXMLHandler();
		
		// retourObject is assigned only after parse returns normally. The stream is closed on that
		// path only.
		try {
			parser.parse(xmlStream, mHandler);
			retourObject = mHandler.getRetourObject();
			xmlStream.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return retourObject;
	}
}
