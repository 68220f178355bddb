/*
 * Turns one XML reply into a RetourObjectPwdReinit through SAX callbacks. startDocument makes a
 * fresh result, startElement starts a new text buffer, characters fills it, and endElement copies
 * the buffer into the result when the closing tag is CodeRetour, LibelleRetour or Resultat. Every
 * opening and closing tag is traced through Logger. Read getResult only after the parse has
 * returned.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObjectPwdReinit;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ControleDonneeClientPwdReinit_ParserXMLHandler extends DefaultHandler {

    private final String tagCodeRetour = "CodeRetour";
    private final String tagLibelleRetour = "LibelleRetour";
    private final String tagResultat = "Resultat";

    private RetourObjectPwdReinit result;
    /**
     * Replaced at each start tag, so at a closing tag it holds the text of the most recent element
     * opened, which is the element's own text only for leaf elements.
     */
    private StringBuffer buffer;
    private final String classTag = ControleDonneeClientPwdReinit_ParserXMLHandler.class.getSimpleName();

    public RetourObjectPwdReinit getResult() {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String text = new String(ch, start, length);
        // Null until the first start tag, so text before any element is dropped; one element's
        // text may arrive in several calls, hence the append.
        if ( buffer != null ) {
            buffer.append(text);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        Logger.logTrace(classTag, "</" + localName + ">");

        if (localName.equalsIgnoreCase(tagCodeRetour)) {
            result.setCodeRetour(buffer.toString());
        }
        if (localName.equalsIgnoreCase(tagLibelleRetour)) {
            result.setLibelleRetour(buffer.toString());
        }
        // Resultat text is stored through setCarteToControl; the three checks are separate ifs,
        // but a given name can match at most one of them, ignoring case.
        if (localName.equalsIgnoreCase(tagResultat)) {
            result.setCarteToControl(buffer.toString());
        }
    }


    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new RetourObjectPwdReinit();
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        buffer = new StringBuffer();
        Logger.logTrace(classTag, "<" + localName + ">");
    }
}
