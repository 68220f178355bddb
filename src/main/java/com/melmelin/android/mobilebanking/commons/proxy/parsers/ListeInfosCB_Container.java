/*
 * Parses an XML stream into a ListeInfosCB with ListeInfosCB_ParserXMLHandler. It configures a SAX
 * factory, builds a parser, runs the handler and returns its result. SAX and I/O errors are
 * swallowed, leaving the return value null. The input stream is closed only when parsing succeeds.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ListeInfosCB_Container {
    public ListeInfosCB_Container() {

    }

    public static ListeInfosCB parse(InputStream input) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parser = null;
        ListeInfosCB lct = null;

        // refuse external entities where the parser supports it
        try {
            // Feature errors are ignored, so parsing proceeds with whatever defaults the factory
            // has.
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

        ListeInfosCB_ParserXMLHandler handler = new ListeInfosCB_ParserXMLHandler();

        try {
            parser.parse(input, handler);
            // The result is read only after a complete parse; on any SAX or I/O error lct stays
            // null.
            lct = handler.getResult();
            // Closing happens only on the success path; if parse throws, the stream is left open
            // for the caller.
            input.close();
        } catch (SAXException e) {

        } catch (IOException e) {

        }

        return lct;
    }
}
