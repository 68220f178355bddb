/*
 * Parses an input stream into an InfosCartesPaiement using a new SAXParser and an
 * InfosCartesPaiement_ParserXMLHandler, and closes the stream on every path out of the parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfosCartesPaiement;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class InfosCartesPaiement_Container {
    public static InfosCartesPaiement parseInfosCartesPaiement(final InputStream inputStream) {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parserSAX = null;
        // Returned as null when parse throws SAXException or IOException.
        InfosCartesPaiement infosCartesPaiement = null;


        try {
            parserSAX = spf.newSAXParser();
        } catch (final ParserConfigurationException e) {
        } catch (final SAXException e) {

        }

        final InfosCartesPaiement_ParserXMLHandler handler = new InfosCartesPaiement_ParserXMLHandler();

        try {
            parserSAX.parse(inputStream, handler);
            infosCartesPaiement = handler.getInfosCartesPaiement();
        } catch (final SAXException e) {

        } catch (final IOException e) {

        } finally {
            // The finally block closes the stream whether parsing succeeded or threw. An
            // IOException from close is ignored so that it cannot replace the already assigned
            // result.
            try {
                inputStream.close();
            } catch (final IOException e) {

            }
        }

        return infosCartesPaiement;
    }
}
