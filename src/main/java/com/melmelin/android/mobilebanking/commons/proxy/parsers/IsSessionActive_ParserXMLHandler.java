/*
 * Reads the IsSessionActivedResult element from a SAX event stream into a boolean exposed by
 * isSessionActive, logging each tag and its text along the way.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IsSessionActive_ParserXMLHandler extends DefaultHandler {

    private final String sessionActiveTag = "IsSessionActivedResult";
    /**
     * Starts false and changes only at an IsSessionActivedResult end tag. startDocument does not
     * reset it, so a new handler is needed per parse for false to mean the tag was absent or not
     * true.
     */
    private boolean sessionActive = false;
    private StringBuffer text;


    public IsSessionActive_ParserXMLHandler() {
        super();
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    @Override
    public void characters(char[] ac, int i, int j) throws SAXException {
        // Appends the chars from i to i + j - 1; the buffer is null before the first start tag, so
        // earlier text is dropped.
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

        if (localName.equalsIgnoreCase(sessionActiveTag)) {
            // The match is exact apart from case: "TRUE" gives true, while " true" with spaces,
            // "1" or empty text give false.
            sessionActive = text.toString().equalsIgnoreCase("true");
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        Logger.logTrace("caisse epargne", "<" + localName + ">");
        text = new StringBuffer();

    }

}
