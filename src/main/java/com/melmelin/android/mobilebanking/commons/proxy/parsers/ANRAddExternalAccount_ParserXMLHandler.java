/*
 * SAX handler that turns a response document into an ANRResult. startDocument creates the result
 * and startElement resets the text buffer. characters fills the buffer, and endElement copies it
 * into the result when the local name is CodeRetour, LibelleRetour or Resultat, compared ignoring
 * case. getResult is meant to be read after parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ANRAddExternalAccount_ParserXMLHandler extends DefaultHandler {

    private ANRResult result;
    private StringBuffer text;

    //les tags
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String resultatTag = "Resultat";

    public ANRAddExternalAccount_ParserXMLHandler()
    {}

    public ANRResult getResult()
    {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Before the first start tag the buffer is null, so any text there is dropped.
        if(text != null)
        {
            for(int i = start; i < start + length; i++)
            {
                text.append(ch[i]);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Logs the buffered text, then the closing tag.
        Logger.logTrace("Example Bank", text.toString());
        Logger.logTrace("Example Bank", "</" + localName + ">");

        // The buffer holds the text since the most recent start tag, so for a leaf element it is
        // that element's whole text.
        if(localName.equalsIgnoreCase(this.codeRetourTag))
        {
            result.setCodeRetour(text.toString());
        }
        if(localName.equalsIgnoreCase(this.libelleRetourTag))
        {
            result.setLibelleRetour(text.toString());
        }
        if(localName.equalsIgnoreCase(this.resultatTag))
        {
            // For example, <Resultat>true</Resultat> passes "true" to BooleanUtils.toBoolean.
            result.setResult(BooleanUtils.toBoolean(text.toString()));
        }
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // A new result per document, so reusing the handler does not carry values over.
        result = new ANRResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        Logger.logTrace("Example Bank", "<" + localName + ">");
        // Resetting here confines each buffer to one element's text.
        text = new StringBuffer();
    }

}
