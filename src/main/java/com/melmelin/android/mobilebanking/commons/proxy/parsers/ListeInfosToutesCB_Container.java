/*
 * Parses an XML stream into a ListeInfosToutesCB with ListeInfosToutesCB_ParserXMLHandler. It sets
 * up a SAX factory and parser, runs the handler and returns what the handler built. SAX and I/O
 * errors are swallowed and null is returned. The stream is closed only after a successful parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ListeInfosToutesCB;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ListeInfosToutesCB_Container {
    public ListeInfosToutesCB_Container() {

    }

    public static ListeInfosToutesCB parse(InputStream input) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parser = null;
        ListeInfosToutesCB lct = null;

        // refuse external entities where the parser supports it
        try {
            // A factory that rejects these features throws, which is ignored here, and parsing
            // continues with its defaults.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {

        } catch (SAXException e) {

        }

        try {
            parser = spf.newSAXParser();
        } catch (ParserConfigurationException e) {

        } catch (SAXException e) {

        }

        ListeInfosToutesCB_ParserXMLHandler handler = new ListeInfosToutesCB_ParserXMLHandler();

        try {
            parser.parse(input, handler);
            // Reached only if parse completes; on a SAX or I/O error lct stays null and null is
            // returned.
            lct = handler.getResult();
            // Closed only after a successful parse; when parse throws, the stream stays open and
            // the caller must close it.
            input.close();
        } catch (SAXException e) {

        } catch (IOException e) {

        }

        return lct;
    }
}
