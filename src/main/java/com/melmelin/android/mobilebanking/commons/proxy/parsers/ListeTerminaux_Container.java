package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ListeTerminauxAbonne;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ListeTerminaux_Container {

    /**
     * Extrait la liste des terminaux de la réponse XML
     * @param in - le flux contenant la réponse XML
     * @return - la liste des terminaux de l'abonné, ou null en cas d'erreur de lecture
     */
    public static ListeTerminauxAbonne parseListeTerminaux(final InputStream in) {
        // Returns null when parsing fails with SAXException or IOException, because both are
        // swallowed. Callers must test for null instead of catching.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        ListeTerminauxAbonne listeTerminaux = null;
        SAXParser parser = null;
        try {
            parser = factory.newSAXParser();
        } catch (ParserConfigurationException | SAXException e) {
        }
        ListeTerminaux_ParserXMLHandler ListeTerminauxParserHandler = new ListeTerminaux_ParserXMLHandler();
        try {
            parser.parse(in, ListeTerminauxParserHandler);
            // This is reached only after parse returns normally, so a partly read list is never
            // returned.
            listeTerminaux = ListeTerminauxParserHandler.getListeTerminaux();
        } catch (SAXException | IOException e) {}

        return listeTerminaux;
    }
}
