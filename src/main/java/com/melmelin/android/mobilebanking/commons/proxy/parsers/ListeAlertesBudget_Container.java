/*
 * Turns an XML stream into a ListeAlertesBudget by running a newly created SAX parser with a
 * ListeAlertesBudget_ParserXMLHandler and returning the handler's getResult value. It follows the
 * same pattern as the Izi containers in this package.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeAlertesBudget;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ListeAlertesBudget_Container {

    public static ListeAlertesBudget parseListeAlertesBudget (InputStream file) {

        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = null;
        ListeAlertesBudget result = null;

        try
        {
            sp = spf.newSAXParser();
        }
        catch (ParserConfigurationException e) {}
        catch (SAXException e) {}

        ListeAlertesBudget_ParserXMLHandler handler = new ListeAlertesBudget_ParserXMLHandler();

        try
        {
            sp.parse(file, handler);
            // Read only after parse returns, so a SAXException or IOException during parsing makes
            // the method return null. An IOException from close still returns the parsed result.
            result = handler.getResult();
            file.close();
        }
        catch (SAXException e) {}
        catch (IOException e) {}

        return result;
    }
}
