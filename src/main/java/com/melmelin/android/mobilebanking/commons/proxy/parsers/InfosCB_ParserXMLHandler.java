/*
 * Reads a SAX event stream into a RetourObject, keeping only the CodeRetour and LibelleRetour
 * values. startDocument creates the object, startElement logs the tag and clears the buffer, and
 * characters appends text. endElement logs the buffered text and copies it into the field whose
 * tag matches, ignoring case. Any other element is logged and otherwise ignored.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfosCB_ParserXMLHandler extends DefaultHandler {

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private RetourObject retourObject;
    /**
     * Cleared at each start tag, so at an end tag it holds the text since the most recent start
     * tag, which is the whole content only for leaf elements.
     */
    private StringBuffer text;


    public InfosCB_ParserXMLHandler() {
        super();
    }

    public RetourObject getRetourObject() {
        return retourObject;
    }

    @Override
    public void characters(char[] ac, int i, int j) throws SAXException {
        // Appends the chars from index i up to i + j - 1, the slice SAX hands over; text outside
        // any element is dropped while the buffer is still null.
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
        // A new object per document means values from an earlier parse never carry over.
        retourObject = new RetourObject();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        Logger.logTrace("caisse epargne", "<" + localName + ">");
        text = new StringBuffer();

    }

}
