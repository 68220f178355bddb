/*
 * Parses a project-detail XML stream into a GeronimoProjet using a new SAX parser with
 * GetDetailProjetEpargne_ParserXMLHandler, then closes the stream.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.GeronimoProjet;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GetDetailProjetEpargne_Container {
    public static GeronimoProjet parse(InputStream stream) {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = null;

        try {
            parser = factory.newSAXParser();
        } catch (ParserConfigurationException e) {

        } catch (SAXException e) {
        }

        GetDetailProjetEpargne_ParserXMLHandler handler = new GetDetailProjetEpargne_ParserXMLHandler();
        GeronimoProjet projet = null;
        try {
            parser.parse(stream, handler);
            // projet is assigned before close, so an IOException from close still returns the
            // parsed project, while a SAXException such as one for a non-integer amount returns
            // null.
            projet = handler.getProjet();
            // fermeture du flux
            stream.close();
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        return projet;

    }
}
