/*
 * Parses an XML reply from a stream into an ExecuteProjetResult through
 * ExecuteProjet_ParserXMLHandler. It returns null when the parser can't be built or the parse
 * fails.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.ExecuteProjetResult;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ExecuteProjet_Container {

    public static ExecuteProjetResult parse(InputStream fis) {

        // Get the factory
        SAXParserFactory spf = SAXParserFactory.newInstance();

        // Refuse external entities where the parser supports it
        try {
            // Both features share one try, so if the first is refused, the second is never
            // attempted and parsing goes on with the factory defaults.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {}

        // Get a new instance of a SAX parser
        SAXParser sp = null;
        try {
            sp = spf.newSAXParser();
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {}

        ExecuteProjet_ParserXMLHandler parser = new ExecuteProjet_ParserXMLHandler();
        ExecuteProjetResult result = null;

        // The result is read and the stream closed only after a full parse; a SAX or I/O error
        // skips both, and null is returned.
        try {
            sp.parse(fis, parser);
            result = parser.getResult();
            fis.close();
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        // Returns the result from the XML parser
        return result;
    }


}
