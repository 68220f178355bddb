/*
 * SAX handler that builds an ANRResult from a cancel response. It copies CodeRetour and
 * LibelleRetour as text and converts Resultat with BooleanUtils.toBoolean. The buffer is reset at
 * every start tag and read at the matching end tag.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ANRCancelAuthentication_ParserXMLHandler extends DefaultHandler {

    private ANRResult result;
    private StringBuffer text;

    //les tags
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String resultatTag = "Resultat";

    public ANRCancelAuthentication_ParserXMLHandler()
    {}

    public ANRResult getResult()
    {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text arriving before the first element is ignored.
        if(text != null)
        {
            for(int i = start; i < start + length; i++)
            {
                text.append(ch[i]);
            }
            // Logged on every characters callback. When a parser splits one text node into several
            // calls, each log line shows the buffer grown so far.
            Logger.logTrace("Example Bank", text.toString());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Only the closing tag is logged here, since the text was already logged as it arrived.
        Logger.logTrace("Example Bank", "</" + localName + ">");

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
            // For example, <Resultat>true</Resultat> gives BooleanUtils.toBoolean("true").
            result.setResult(BooleanUtils.toBoolean(text.toString()));
        }
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // The result is created before any element, so endElement always has an object to fill.
        result = new ANRResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        Logger.logTrace("Example Bank", "<" + localName + ">");
        // Clears the text left over from the previous element.
        text = new StringBuffer();
    }

}
