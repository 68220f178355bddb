/*
 * Builds an InfoExchange from a SAX event stream, capturing the return code, the return label and
 * a conversion rate. startDocument creates the result, startElement clears the text buffer,
 * characters fills it, and endElement copies the buffered text into the field whose tag matches.
 * getInfoExchange then hands back the filled object. Element names are compared without regard to
 * case and without regard to where they are nested.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.InfoExchange;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfoExchange_ParserXMLHandler extends DefaultHandler {

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    /**
     * Created anew at each document start, so it is null until parsing begins and afterwards holds
     * only the latest document's values.
     */
    private InfoExchange infoExchange;
    /**
     * Reset at every start tag, so at an end tag it holds only the characters seen since the most
     * recent start tag, which is the element's full content only for leaf elements.
     */
    private StringBuffer text;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public InfoExchange_ParserXMLHandler() {
        super();
    }

    public InfoExchange getInfoExchange() {
        return infoExchange;
    }

    @Override
    public void characters(char[] ac, int i, int j) throws SAXException {
        String lecture = new String(ac, i, j);

        if (text != null) {
            text.append(lecture);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Logger.logTrace("RICE", text.toString() + "</" + localName + ">");
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            infoExchange.setCodeRetour(text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourTag)) {

            infoExchange.setLibelleRetour(text.toString());
        }

        // A value such as "1.25" becomes 1.25; empty or non-numeric text makes parseDouble throw
        // NumberFormatException, which is not a SAXException.
        if (localName.equalsIgnoreCase("conversionRate")) {

            infoExchange.setRate(Double.parseDouble((text.toString())));
        }

    }

    @Override
    public void processingInstruction(String arg0, String arg1) throws SAXException {
        super.processingInstruction(arg0, arg1);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        infoExchange = new InfoExchange();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        text = new StringBuffer();

        Logger.logTrace("RICE", "<" + localName + ">");

    }

}
