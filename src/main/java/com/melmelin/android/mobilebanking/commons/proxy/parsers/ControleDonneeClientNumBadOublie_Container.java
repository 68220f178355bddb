/*
 * Parses a response stream into a RetourObject. A SAX parser is created with external entities
 * disabled where supported, and ControleDonneeClientNumBadOublie_ParserXMLHandler is fed the
 * stream; its object is returned afterwards.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ControleDonneeClientNumBadOublie_Container {

    /**
     * Returns null when parse throws a SAXException or IOException; a completed parse always
     * yields the object startDocument created, even if neither CodeRetour nor LibelleRetour
     * occurred. The stream is not closed here.
     */
    public static RetourObject parseControleDonneeClientNumBadOublie(final InputStream inputStream) {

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

        final ControleDonneeClientNumBadOublie_ParserXMLHandler controleDonneeClientNumBadOublieParserXMLHandler
                = new ControleDonneeClientNumBadOublie_ParserXMLHandler();

        try {
            saxParser.parse(inputStream, controleDonneeClientNumBadOublieParserXMLHandler);
            result = controleDonneeClientNumBadOublieParserXMLHandler.getRetour();
        } catch (SAXException trace) {

        } catch (IOException trace) {

        }

        return result;
    }
}
