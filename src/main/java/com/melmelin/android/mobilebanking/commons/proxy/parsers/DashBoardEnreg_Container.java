/*
 * Parses a dashboard enrolment reply stream with a SAX parser and DashBoardEnreg_ParserXMLHandler,
 * returning the EnregDashboard the handler built, or null when parsing throws SAXException or
 * IOException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DashBoardEnreg_Container {

    public static EnregDashboard parseDashboard(InputStream objectTramStream) {
        SAXParserFactory saxF = SAXParserFactory.newInstance();
        SAXParser saxParser = null;

        // Disable external entity resolution where the parser supports it
        try {
            // Turns off external general and parameter entities; if the factory rejects either
            // feature, the exception is caught and the parser is still created without that
            // setting.
            saxF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        }

        try {
            saxParser = saxF.newSAXParser();
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        }

        DashBoardEnreg_ParserXMLHandler saxHandler = new DashBoardEnreg_ParserXMLHandler();
        // Stays null unless parse completes without an exception, so callers must check for null.
        EnregDashboard result = null;

        try {
            saxParser.parse(objectTramStream, saxHandler);
            result = saxHandler.getResult();
        } catch (SAXException e) {
        } catch (IOException e) {
        }
        return result;
    }
}
