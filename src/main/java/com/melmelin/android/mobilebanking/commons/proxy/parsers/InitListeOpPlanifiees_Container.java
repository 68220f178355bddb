/*
 * Parses an input stream into an InitListeOpePlanifiees using a new SAXParser and an
 * InitListeOpPlanifiees_ParserXMLHandler.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.InitListeOpePlanifiees;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class InitListeOpPlanifiees_Container {
    public static InitListeOpePlanifiees parseInitListeOpePlanifiees(final InputStream inputStream) {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parserSAX = null;
        // Returned as null when parse throws SAXException or IOException, as both are caught
        // without rethrowing.
        InitListeOpePlanifiees initListeOpePlanifiees = null;


        try {
            parserSAX = spf.newSAXParser();
        } catch (final ParserConfigurationException e) {
        } catch (final SAXException e) {

        }

        final InitListeOpPlanifiees_ParserXMLHandler handler = new InitListeOpPlanifiees_ParserXMLHandler();

        try {
            parserSAX.parse(inputStream, handler);
            initListeOpePlanifiees = handler.getInitListeOpePlanifiees();
            // Reached only after parse returns. The result is assigned first, so an IOException
            // from close is caught and the parsed object is still returned.
            inputStream.close();
        } catch (final SAXException e) {

        } catch (final IOException e) {

        }

        return initListeOpePlanifiees;
    }
}
