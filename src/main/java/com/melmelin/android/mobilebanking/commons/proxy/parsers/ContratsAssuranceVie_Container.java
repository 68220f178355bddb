/*
 * Parses a contracts response from an input stream into a ContratAssuranceVieResponse. The steps
 * run in a fixed order: a SAX parser factory is configured, a parser is created, and
 * ContratsAssuranceVie_ParserXMLHandler is fed the stream. The response is then read from the
 * handler.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVieResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ContratsAssuranceVie_Container {

    /**
     * Returns null when parse throws a SAXException or IOException, and also when the stream never
     * contains RecupererContratsAssuranceVieResult, because the handler creates its response only
     * there. The stream is not closed here, so that stays with the caller.
     */
    public static ContratAssuranceVieResponse parseContratsAssuranceVie(final InputStream inputStream) {

        final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = null;
        ContratAssuranceVieResponse result = null;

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

        final ContratsAssuranceVie_ParserXMLHandler contratsAssuranceVieParserXMLHandler = new ContratsAssuranceVie_ParserXMLHandler();

        try {
            saxParser.parse(inputStream, contratsAssuranceVieParserXMLHandler);
            result = contratsAssuranceVieParserXMLHandler.getResponse();
        } catch (SAXException trace) {

        } catch (IOException trace) {

        }

        return result;
    }
}
