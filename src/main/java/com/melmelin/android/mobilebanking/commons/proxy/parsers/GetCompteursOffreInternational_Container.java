package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.UrlCGU;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * This contrainer is charged to parse the xml answer of the service.
 */

public class GetCompteursOffreInternational_Container {
    /**
     * @param stream : the stream wich represent the xml flow
     * @return the UrlCGU that contains the url as well as some complementary info.
     */
    public static UrlCGU parse(InputStream stream) {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = null;

        try {
            parser = factory.newSAXParser();
        } catch (ParserConfigurationException e) {

        } catch (SAXException e) {
        }

        GetCompteursOffreInternationalParserXMLHandler handler = new GetCompteursOffreInternationalParserXMLHandler();
        UrlCGU info = null;
        // A SAXException or IOException from the parse is swallowed and info stays null, so
        // callers must treat null as a failed parse.
        try {
            parser.parse(stream, handler);
            info = handler.getCgu();
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        return info;

    }
}
