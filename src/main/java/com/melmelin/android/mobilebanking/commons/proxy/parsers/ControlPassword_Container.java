/*
 * Parses a response stream into a RetourObject, using a new SAX parser driven by
 * ControlPassword_ParserXMLHandler, and returns the handler's object once the parse completes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ControlPassword_Container {

    /**
     * Returns null if parse throws a SAXException or IOException. Otherwise it returns the object
     * the handler created at document start, filled with whichever of CodeRetour and LibelleRetour
     * appeared.
     */
    public static RetourObject parseControlPassword(final InputStream inputStream) {

        final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = null;
        RetourObject result = null;

        // Refuse external entities; ignored where the parser does not support these features
        try {
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException trace) {

        }

        try {
            saxParser = saxParserFactory.newSAXParser();
        } catch (ParserConfigurationException trace) {

        } catch (SAXException trace) {

        }

        final ControlPassword_ParserXMLHandler controlPasswordParserXMLHandler = new ControlPassword_ParserXMLHandler();

        try {
            saxParser.parse(inputStream, controlPasswordParserXMLHandler);
            result = controlPasswordParserXMLHandler.getRetour();
            // The close runs only after a parse and retrieval that did not throw; if parse throws,
            // this line is skipped and the stream is left open. An IOException from close itself
            // lands in the catch below, and the result is still returned because it was already
            // assigned.
            inputStream.close();
        } catch (SAXException trace) {

        } catch (IOException trace) {

        }

        return result;
    }
}
