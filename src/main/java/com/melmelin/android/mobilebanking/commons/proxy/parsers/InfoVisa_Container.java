/*
 * Parses an input stream into an InfoVisa using a new SAXParser and an InfoVisa_ParserXMLHandler,
 * and returns the object the handler built.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.InfoVisa;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class InfoVisa_Container {

    public static InfoVisa parseInfoVisa(final InputStream inputStream) {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parserSAX = null;
        // Stays null, and is returned as null, when parse throws SAXException or IOException,
        // because both are caught without rethrowing.
        InfoVisa infoVisa = null;


        try {
            parserSAX = spf.newSAXParser();
        } catch (final ParserConfigurationException e) {
        } catch (final SAXException e) {
        }

        final InfoVisa_ParserXMLHandler handler = new InfoVisa_ParserXMLHandler();

        try {
            parserSAX.parse(inputStream, handler);
            // Read only after parse returns normally, so a partly filled handler result is never
            // returned.
            infoVisa = handler.getInfoVisa();

        } catch (final SAXException e) {

        } catch (final IOException e) {
        }


        return infoVisa;
    }
}
