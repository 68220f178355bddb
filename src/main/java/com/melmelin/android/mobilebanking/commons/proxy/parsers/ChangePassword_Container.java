/*
 * Parses a change-password response into a RetourObject with a SAX parser and
 * ChangePassword_ParserXMLHandler. Every parser or I/O error is swallowed. The caller gets null
 * when the parse does not complete.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ChangePassword_Container {
	
	public static RetourObject parse(InputStream is){
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		// pas de resolution des entites externes
		try {
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// All three features sit in one try block. If one is not supported, the features after
			// it are not set and the exception is ignored.
			fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
		}
		RetourObject result = null;
        SAXParser parseurSax = null;
		
        try {
			parseurSax = fabrique.newSAXParser();
		} catch (ParserConfigurationException | SAXException e) {
		}
        ChangePassword_ParserXMLHandler gestionnaireSax = new ChangePassword_ParserXMLHandler();
        
        try {
			parseurSax.parse(is, gestionnaireSax);
			// The result is taken before the stream is closed. An IOException from close is caught
			// after result has already been assigned, so the result is still returned. The stream
			// is closed here only when parsing succeeds.
			result = gestionnaireSax.getResult();
			is.close();
		} catch (SAXException | IOException e) {
		}
        
        return result;
	}
	
	
}
