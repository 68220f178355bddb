/*
 * Reads a SAX event stream into a RetourObject holding only CodeRetour and LibelleRetour.
 * startDocument creates the object, startElement logs the tag and clears the buffer, and
 * characters appends text. endElement logs the buffered text and stores it when the tag matches
 * one of the two names, ignoring case.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InitParamAlertes_ParserXMLHandler extends DefaultHandler {

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private RetourObject retourObject;
    /**
     * Cleared at each start tag, so at an end tag it holds just the text since the latest start
     * tag.
     */
    private StringBuffer text;


    public InitParamAlertes_ParserXMLHandler() {
        super();
    }

    public RetourObject getRetourObject() {
        return retourObject;
    }

    @Override
    public void characters(char[] ac, int i, int j) throws SAXException {
        // Appends the chars from i to i + j - 1; text before the first start tag is dropped
        // because the buffer is null.
        if (text != null) {
            for (int k = i; k < i + j; k++) {
                text.append(ac[k]);
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        Logger.logTrace("caisse epargne", text.toString());
        Logger.logTrace("caisse epargne", "</" + localName + ">");

        if (localName.equalsIgnoreCase(codeRetourTag)) {
            retourObject.setCodeRetour(text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourTag)) {

            retourObject.setLibelleRetour(text.toString());
        }


    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh object per document, so nothing from an earlier parse remains.
        retourObject = new RetourObject();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        Logger.logTrace("caisse epargne", "<" + localName + ">");
        text = new StringBuffer();

    }

}
