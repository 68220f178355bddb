/*
 * SAX handler that reads only CodeRetour and LibelleRetour into a RetourObject. A new object is
 * made at startDocument, and the text buffer is reset at each start tag and copied at the matching
 * end tag. All other elements are logged but ignored.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ANRCompleteAuthentication_ParserXMLHandler extends DefaultHandler {

    private RetourObject result;
    private StringBuffer text;

    //les tags
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";

    public ANRCompleteAuthentication_ParserXMLHandler()
    {}

    public RetourObject getResult()
    {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text seen before the first start tag is dropped.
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
        // Logs the element's text, then its closing tag.
        Logger.logTrace("Example Bank", text.toString());
        Logger.logTrace("Example Bank", "</" + localName + ">");

        // The local name is compared ignoring case, so "coderetour" matches too.
        if(localName.equalsIgnoreCase(this.codeRetourTag))
        {
            result.setCodeRetour(text.toString());
        }
        if(localName.equalsIgnoreCase(this.libelleRetourTag))
        {
            result.setLibelleRetour(text.toString());
        }
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // A new result for each parse.
        result = new RetourObject();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        Logger.logTrace("Example Bank", "<" + localName + ">");
        // Each element's text starts empty.
        text = new StringBuffer();
    }

}
