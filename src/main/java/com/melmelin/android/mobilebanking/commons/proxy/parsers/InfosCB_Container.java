/*
 * Parses an input stream into a RetourObject using a new SAXParser and an
 * InfosCB_ParserXMLHandler.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class InfosCB_Container {

    public static RetourObject parseRetourObject(final InputStream inputStream) {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parserSAX = null;
        // Returned as null when parse throws SAXException or IOException, since both are caught
        // without rethrowing.
        RetourObject retourObject = null;


        try {
            parserSAX = spf.newSAXParser();
        } catch (final ParserConfigurationException e) {
        } catch (final SAXException e) {

        }

        final InfosCB_ParserXMLHandler handler = new InfosCB_ParserXMLHandler();

        try {
            parserSAX.parse(inputStream, handler);
            retourObject = handler.getRetourObject();
            // Reached only after parse returns. If close then throws IOException, the parsed
            // result is already assigned and is still returned.
            inputStream.close();
        } catch (final SAXException e) {

        } catch (final IOException e) {

        }

        return retourObject;
    }
}
