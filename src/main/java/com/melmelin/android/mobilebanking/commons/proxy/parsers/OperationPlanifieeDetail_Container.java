/*
 * Parses a scheduled-operation detail response into an OperationPlanifieeDetailsResult by running
 * a SAX parser with OperationPlanifieeDetail_ParserXMLHandler. External entities are disabled on
 * the factory first. A configuration, SAX or I/O exception leaves the result null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.OperationPlanifieeDetailsResult;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class OperationPlanifieeDetail_Container {
	public static OperationPlanifieeDetailsResult parse(final InputStream pStream) {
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
		OperationPlanifieeDetailsResult retour = null;
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		OperationPlanifieeDetail_ParserXMLHandler handler = new OperationPlanifieeDetail_ParserXMLHandler();
		try {
			sp.parse(pStream, handler);
			// getResult attaches the collected operation to the result before returning it.
			retour = handler.getResult();
			// The stream is closed here only on the success path, after the result has been read.
			pStream.close();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return retour;
	}
}
