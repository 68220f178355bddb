/*
 * Reads a SAX event stream into a RetourObject, keeping only the text of CodeRetour and
 * LibelleRetour elements matched by local name, ignoring case. startDocument creates the object,
 * startElement resets a shared text buffer that characters appends to, and endElement copies that
 * buffer into the matching field. A later occurrence of a tag overwrites an earlier one.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Trace output uses the class's simple name as its tag and records each opening tag, then each
 * element's collected text followed by its closing tag, in document order.
 */
public class ControleCartePwdReinit_ParserXMLHandler extends DefaultHandler {

    /**
     * Log tag
     */
    private final String logTag = ControleCartePwdReinit_ParserXMLHandler.class.getSimpleName();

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
        // Null before startDocument, then replaced by a fresh object at the start of every
        // document.
        return retour;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        final String chars = new String(ch, start, length);
        // Text may come in several chunks per element, so each chunk is appended; chunks seen
        // before any start tag are dropped while the buffer is null.
        if (textBuffer != null) {
            textBuffer.append(chars);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // Logging before the checks means every closing element is traced, including the ones
        // whose text is not kept.
        Logger.logTrace(logTag, textBuffer.toString());
        Logger.logTrace(logTag, "</" + localName + ">");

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
