/*
 * Fills a UrlCGU from a SAX parse: startDocument creates it, each opening tag starts an empty text
 * buffer, and character chunks are appended to it. On a closing CodeRetour, LibelleRetour or
 * urlTarification tag, matched case-insensitively, the buffer becomes the matching field. getCgu
 * returns that object after parsing.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.UrlCGU;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetCompteursOffreInternationalParserXMLHandler extends DefaultHandler {

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String urlTarificationTag = "urlTarification";

    private UrlCGU cgu;
    private StringBuffer text;


    public UrlCGU getCgu() {
        return cgu;
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        String text = new String(ch, start, length);
        if (this.text != null) {
            this.text.append(text);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            this.cgu.setCodeRetour(this.text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            this.cgu.setLibelleRetour(this.text.toString());
        }
        // If a tag appears more than once, each closing tag overwrites the field, so the last
        // value wins.
        if (localName.equalsIgnoreCase(urlTarificationTag)) {
            this.cgu.setUrlTarification(this.text.toString());
        }

    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    /**
     * Returning an empty source instead of null keeps the parser from resolving the systemId
     * through its default resolution.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // external entities are never loaded
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.cgu = new UrlCGU();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Replacing rather than clearing the buffer means a parent closing after its children
        // reads the last child's text plus any text after it.
        this.text = new StringBuffer();

    }
}
