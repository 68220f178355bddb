/*
 * Fills a ConfigMsgInfo during a SAX parse: startDocument creates it, each opening tag starts a
 * fresh text buffer, and each closing tag stores the buffered text by tag name, compared
 * case-insensitively. A version opening tag attaches a new ConfigVersion. The etat, libelle and
 * Url values go into the ConfigVersion attached last, so those elements are expected after a
 * version element has opened. The return code, label and technical message go directly on the info
 * object.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ConfigMsgInfo;
import com.melmelin.android.mobilebanking.commons.entities.ConfigVersion;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetConfigMsgInfo_ParserXMLHandler extends DefaultHandler {

    /**
     * The trace tag comes from the class's simple name, so log lines show
     * GetConfigMsgInfo_ParserXMLHandler.
     */
    private final String logTag = GetConfigMsgInfo_ParserXMLHandler.class.getSimpleName();
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String etatTag = "etat";
    private final String libelleTag = "libelle";
    private final String urlTag = "Url";
    private final String versionTag = "version";
    private final String msgTechniqueTag = "MsgTechnique";

    private ConfigMsgInfo info;
    private StringBuffer text;


    public ConfigMsgInfo getInfo() {
        return info;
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
        // Every closing element is traced with its buffered text before the matching below.
        Logger.logTrace(logTag, this.text.toString());
        Logger.logTrace(logTag, "</" + localName + ">");
        if (localName.equalsIgnoreCase(msgTechniqueTag)) {
            this.info.setMessageTechnique(this.text.toString());
        }
        if (localName.equalsIgnoreCase(etatTag)) {
            // Writes into whatever ConfigVersion the latest version opening tag passed to
            // setVersion.
            this.info.getVersion().setEtat(this.text.toString());
        }
        if (localName.equalsIgnoreCase(libelleTag)) {
            this.info.getVersion().setLibelle(this.text.toString());
        }
        if (localName.equalsIgnoreCase(urlTag)) {
            this.info.getVersion().setUrl(this.text.toString());
        }
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            this.info.setCodeRetour(this.text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            this.info.setLibelleRetour(this.text.toString());
        }

    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // external entities are never loaded
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.info = new ConfigMsgInfo();

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // The buffer is replaced on every opening tag, version included, so the text read at a
        // closing tag starts from the most recent opening tag.
        this.text = new StringBuffer();
        Logger.logTrace(logTag, "<" + localName + ">");
        if (localName.equalsIgnoreCase(versionTag)) {
            this.info.setVersion(new ConfigVersion());
        }
    }
}
