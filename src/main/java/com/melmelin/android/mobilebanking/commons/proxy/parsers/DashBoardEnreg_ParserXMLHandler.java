/*
 * Reads a dashboard enrolment XML reply into an EnregDashboard through SAX. startDocument creates
 * the result, startElement resets a text buffer and characters appends to it, and endElement
 * copies the text of CodeRetour, LibelleRetour or Resultat into the result. Each opening and
 * closing tag is traced under the DASHENREG log tag. DashBoardEnreg_Container drives a parse and
 * reads getResult afterwards.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DashBoardEnreg_ParserXMLHandler extends DefaultHandler {

    private final String tagCodeRetour = "CodeRetour";
    private final String tagLibelleRetour = "LibelleRetour";
    private final String tagResultat = "Resultat";

    private EnregDashboard result;
    private StringBuffer buffer;

    public EnregDashboard getResult() {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String text = new String(ch, start, length);
        // Null before the first start tag; one element's text may arrive in several chunks, so it
        // is appended.
        if ( buffer != null ) {
            buffer.append(text);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        Logger.logTrace("DASHENREG", "</" + localName + ">");

        if (localName.equalsIgnoreCase(tagCodeRetour)) {
            result.setCodeRetour(buffer.toString());
        }
        if (localName.equalsIgnoreCase(tagLibelleRetour)) {
            result.setLibelleRetour(buffer.toString());
        }
        // Resultat text goes to setIdSession; matching ignores case, and the buffer holds only the
        // text since the last opening tag.
        if (localName.equalsIgnoreCase(tagResultat)) {
            result.setIdSession(buffer.toString());
        }
    }


    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new EnregDashboard();
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        buffer = new StringBuffer();
        Logger.logTrace("DASHENREG", "<" + localName + ">");
    }
}
