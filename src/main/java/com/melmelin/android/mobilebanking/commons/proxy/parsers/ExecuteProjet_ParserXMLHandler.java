/*
 * Maps a reply's CodeRetour, LibelleRetour and Resultat elements onto an ExecuteProjetResult, with
 * Resultat stored as numeroProjet. startDocument creates the result, and each start tag resets the
 * text buffer and logs the tag. characters appends to the buffer, and each end tag logs the text
 * with the closing tag before copying it into the field the tag names.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.ExecuteProjetResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExecuteProjet_ParserXMLHandler extends DefaultHandler {

    private ExecuteProjetResult result;
    private StringBuffer text;

    private final String codeRetourName = "CodeRetour";
    private final String libelleRetourName = "LibelleRetour";
    private final String resultatName = "Resultat";


    /**
     * Null until startDocument runs, so it is meant to be read after the parse.
     */
    public ExecuteProjetResult getResult() {
        return this.result;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String s = new String(ch, start, length);
        if (text != null) {
            text.append(s);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // Only start tags reset the buffer, so an enclosing element's end tag sees its last
        // child's text followed by any text after that child.
        Logger.logTrace("EXEC_PROJET", text.toString() + "</" + localName + ">");
        if (localName.equalsIgnoreCase(codeRetourName)) {
            result.setCodeRetour(text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourName)) {
            result.setLibelleRetour(text.toString());
        }
        if (localName.equalsIgnoreCase(resultatName)) {
            // Resultat text is stored exactly as received, with no trimming or number check.
            result.setNumeroProjet(text.toString());
        }
    }

    @Override
    public void processingInstruction(String target, String data)
            throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.result = new ExecuteProjetResult();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attr) throws SAXException {
        this.text = new StringBuffer();
        Logger.logTrace("EXEC_PROJET", "<" + localName + ">");
    }

}
