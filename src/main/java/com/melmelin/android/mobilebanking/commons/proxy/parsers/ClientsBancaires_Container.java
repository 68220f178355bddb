/*
 * Parses a stream into a ClientsBancaires using ClientsBancaires_ParserXMLHandler. External
 * general and parameter entities are turned off first. It returns the handler's result, or null
 * when the parse throws a SAX or I/O error. The stream is not closed here.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.ClientsBancaires;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ClientsBancaires_Container {

	public static ClientsBancaires parse(InputStream is){
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
        SAXParser parseurSax = null;
		
        try {
			// The feature settings and the parser creation share one try block. Any failure here
			// leaves parseurSax null.
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parseurSax = fabrique.newSAXParser();
		} catch (ParserConfigurationException | SAXException e) {
		}
        ClientsBancaires_ParserXMLHandler gestionnaireSax = new ClientsBancaires_ParserXMLHandler();
        
        try {
			parseurSax.parse(is, gestionnaireSax);
			// The result is returned from inside the try. The null below is reached only after a
			// caught exception.
			return gestionnaireSax.getClientsBancaires();
		} catch (SAXException | IOException e) {
		}
        
        return null;
	}

}
