/*
 * Collects the CodeRetour and LibelleRetour values of a SAX event stream into a RetourObject
 * created at document start. Each start tag resets a text buffer, characters fills it, and each
 * end tag with one of those names stores the buffer in the matching field, ignoring case. Every
 * tag and every text chunk is written to the trace log.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ControlPassword_ParserXMLHandler extends DefaultHandler {

    /**
     * codeRetour tag
     */
    private final String codeRetourTag = "CodeRetour";

    /**
     * libelleRetour tag
     */
    private final String libelleRetourTag = "LibelleRetour";

    /**
     * Text buffer
     */
    private StringBuffer textBuffer;

    /**
     * Retour objetc
     */
    private RetourObject retour;

    /**
     * Get the retour object
     *
     * @return retour object
     */
    public RetourObject getRetour() {
        // Null until startDocument runs; every document gets a new object.
        return retour;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (textBuffer != null) {
            // Copies the given slice of the array one char at a time, then logs the whole buffer
            // so far, so text split into three chunks shows up in the log three times, growing at
            // each step.
            for (int i = start; i < start + length; i++) {
                textBuffer.append(ch[i]);
            }

            Logger.logTrace("caisse epargne", textBuffer.toString());
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Logger.logTrace("caisse epargne", "</" + localName + ">");

        // Each end tag sees only its own text because the buffer was reset at the matching start
        // tag; a tag that appears twice keeps the later value.
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            retour.setCodeRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            retour.setLibelleRetour(textBuffer.toString());
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        retour = new RetourObject();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        Logger.logTrace("caisse epargne", "<" + localName + ">");

        textBuffer = new StringBuffer();
    }
}
