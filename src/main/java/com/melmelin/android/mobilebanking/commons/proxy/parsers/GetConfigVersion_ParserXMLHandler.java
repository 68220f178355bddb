/*
 * Collects etat, libelle and Url values from a SAX parse into one ConfigVersion created at
 * startDocument. Each opening tag starts a new text buffer, and character chunks are appended to
 * it. A closing tag whose name matches one of the three, ignoring case, copies the buffer into
 * that field. These elements may sit at any depth; if one repeats, the last occurrence wins.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ConfigVersion;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetConfigVersion_ParserXMLHandler extends DefaultHandler {

    private final String logTag = GetConfigVersion_ParserXMLHandler.class.getSimpleName();
    private final String etatTag = "etat";
    private final String libelleTag = "libelle";
    private final String urlTag = "Url";

    private ConfigVersion version;
    private StringBuffer text;


    public ConfigVersion getVersion() {
        return version;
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
        // Each closing element is traced with its text before matching; for
        // <root><etat>A</etat></root> the trace shows A at both closings, because the root still
        // holds the buffer that etat opened.
        Logger.logTrace(logTag, this.text.toString());
        Logger.logTrace(logTag, "</" + localName + ">");

        if (localName.equalsIgnoreCase(etatTag)) {
            this.version.setEtat(this.text.toString());
        }
        if (localName.equalsIgnoreCase(libelleTag)) {
            this.version.setLibelle(this.text.toString());
        }
        if (localName.equalsIgnoreCase(urlTag)) {
            this.version.setUrl(this.text.toString());
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    /**
     * An empty source, unlike null, keeps the parser from resolving the systemId on its own.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // external entities are never loaded
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.version = new ConfigVersion();

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        this.text = new StringBuffer();
        Logger.logTrace(logTag, "<" + localName + ">");
    }
}
