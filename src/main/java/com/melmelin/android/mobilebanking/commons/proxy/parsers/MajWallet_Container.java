/*
 * Parses a wallet-update response stream into a RetourObject through MajWallet_ParserXMLHandler,
 * with external entity loading disabled on the factory. The result stays null when parsing throws
 * a SAXException or IOException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MajWallet_Container {

	public static RetourObject parseMajWallet(InputStream xmlStream) {
		
		SAXParserFactory sf = SAXParserFactory.newInstance();
		RetourObject retour = null;
		SAXParser parser = null;
		
		// If setting a feature fails, the error is dropped and the parser is built anyway.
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
		
		MajWallet_ParserXMLHandler mHandler = new MajWallet_ParserXMLHandler();
		
		// The stream is closed after the result is read from the handler; an exception before then
		// returns null.
		try {
			parser.parse(xmlStream, mHandler);
			retour = mHandler.getRetour();
			xmlStream.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return retour;
	}
}
