/*
 * Parses a response stream into a RetourObject, using a new SAX parser and
 * ControleCartePwdReinit_ParserXMLHandler, whose object is read back after the parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ControleCartePwdReinit_Container {

    /**
     * Returns null when parse throws a SAXException or IOException; otherwise it returns the
     * handler's object, which startDocument creates, so it is present even if neither field tag
     * occurs. The input stream is left open for the caller to close.
     */
    public static RetourObject parseControleCartePwdReinit(final InputStream inputStream) {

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

        final ControleCartePwdReinit_ParserXMLHandler controleCartePwdReinitParserXMLHandler
                = new ControleCartePwdReinit_ParserXMLHandler();

        try {
            saxParser.parse(inputStream, controleCartePwdReinitParserXMLHandler);
            result = controleCartePwdReinitParserXMLHandler.getRetour();
        } catch (SAXException trace) {

        } catch (IOException trace) {

        }

        return result;
    }
}
