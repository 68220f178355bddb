/*
 * SAX handler that fills an ANRResult, which is created in startDocument and read through
 * getResult after parsing. Each start tag gets a new text buffer. Each end tag logs the buffer.
 * When the end tag's local name equals CodeRetour, LibelleRetour or Resultat without regard to
 * case, the text is stored as the code, the label, or the boolean that BooleanUtils.toBoolean
 * derives from it.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser of the ANR result object
 */
public class ANRReValidAuthentication_ParserXMLHandler extends DefaultHandler {

    private ANRResult result;

    private StringBuffer textBuffer;

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String resultatTag = "Resultat";

    public ANRReValidAuthentication_ParserXMLHandler() {
    }

    public ANRResult getResult() {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Chunks are appended one char at a time, so text split across several characters calls is
        // joined into one value. Nothing is collected before the first start tag.
        if (textBuffer != null) {
            for (int i = start; i < start + length; i++)
                textBuffer.append(ch[i]);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {

        Logger.logTrace("mobile banking", textBuffer.toString());
        Logger.logTrace("mobile banking", "</" + localName + ">");

        // The three ifs are independent, and each tag name can match at most one of them. Elements
        // with any other name are only logged.
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            result.setCodeRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            result.setLibelleRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(resultatTag)) {
            result.setResult(BooleanUtils.toBoolean(textBuffer.toString()));
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new ANRResult();

    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qualifiedName, Attributes attributes) throws SAXException {

        Logger.logTrace("mobile banking", "<" + localName + ">");
        textBuffer = new StringBuffer();
    }

}
