/*
 * Fills a RetourObject from a SAX event stream with the text of the CodeRetour and LibelleRetour
 * elements, compared by local name ignoring case. Each start tag opens a new text buffer,
 * characters appends to it, and the matching end tag copies the buffer into the field. The object
 * is created at document start and read through getRetour after the parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Opening tags, each element's text and closing tags are traced under the class's simple name.
 */
public class ControleDonneeClientNumBadOublie_ParserXMLHandler extends DefaultHandler {

    /**
     * Log tag
     */
    private final String logTag = ControleDonneeClientNumBadOublie_ParserXMLHandler.class.getSimpleName();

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
        // Null until startDocument, with a new object for each document parsed.
        return retour;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        final String chars = new String(ch, start, length);
        // Chunked text for one element is joined here; nothing is kept before the first start tag
        // because the buffer is null then.
        if (textBuffer != null) {
            textBuffer.append(chars);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        Logger.logTrace(logTag, textBuffer.toString());
        Logger.logTrace(logTag, "</" + localName + ">");

        // Only these two names change the result; with a repeated tag, the value from the last
        // occurrence to close remains.
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            retour.setCodeRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            retour.setLibelleRetour(textBuffer.toString());
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        retour = new RetourObject();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        textBuffer = new StringBuffer();
        Logger.logTrace(logTag, "<" + localName + ">");
    }
}
