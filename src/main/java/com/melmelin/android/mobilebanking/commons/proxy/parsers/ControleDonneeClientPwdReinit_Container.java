/*
 * Parses a response stream with a new SAX parser and
 * ControleDonneeClientPwdReinit_ParserXMLHandler, returning the handler's result through the
 * RetourObject type.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectPwdReinit;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ControleDonneeClientPwdReinit_Container {

    /**
     * The declared type is RetourObject, but a non-null value is the RetourObjectPwdReinit from
     * getResult, so callers that need that type must cast. Null comes back when parse throws a
     * SAXException or IOException, and the stream is left open.
     */
    public static RetourObject parseControleDonneeClientPwdReinit(final InputStream inputStream) {

        final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = null;
        // Typed as RetourObjectPwdReinit so it can receive getResult directly; returning it as
        // RetourObject compiles because it is a subtype of RetourObject.
        RetourObjectPwdReinit result = null;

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

        final ControleDonneeClientPwdReinit_ParserXMLHandler controleDonneeClientPwdReinitParserXMLHandler
                = new ControleDonneeClientPwdReinit_ParserXMLHandler();

        try {
            saxParser.parse(inputStream, controleDonneeClientPwdReinitParserXMLHandler);
            result = controleDonneeClientPwdReinitParserXMLHandler.getResult();
        } catch (SAXException trace) {

        } catch (IOException trace) {

        }

        return result;
    }
}
