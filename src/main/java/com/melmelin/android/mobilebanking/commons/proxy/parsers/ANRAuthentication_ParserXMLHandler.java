/*
 * SAX handler that parses an authentication response into an ANRAuthentResult. CodeRetour and
 * LibelleRetour are copied as text. Resultat is read as an integer and mapped to an
 * ANRAuthentValue. The buffer is reset at each start tag and filled by characters, so each end tag
 * sees only the text of its own leaf element.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAuthentResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ANRAuthentication_ParserXMLHandler extends DefaultHandler {

    private ANRAuthentResult result;
    private StringBuffer text;

    // les tags
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String resultatTag = "Resultat";

    // les valeurs
    private final int smsSendedCode = 0;
    /**
     * Codes other than 0 and this value map to Error.
     */
    private final int alreadyAuthenticatedCode = 1;

    public ANRAuthentication_ParserXMLHandler() { }

    public ANRAuthentResult getResult() { return this.result; }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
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
        // Logs the element's text, then the closing tag.
        Logger.logTrace("Example Bank", this.text.toString());
        Logger.logTrace("Example Bank", "</" + localName + ">");

        if(localName.equalsIgnoreCase(this.codeRetourTag))
        {
            this.result.setCodeRetour(this.text.toString());
        }
        if(localName.equalsIgnoreCase(libelleRetourTag))
        {
            this.result.setLibelleRetour(this.text.toString());
        }
        if(localName.equalsIgnoreCase(this.resultatTag))
        {
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, including
            // text padded with spaces such as " 0", and that exception ends the parse.
            int rawValue = Integer.valueOf(this.text.toString());
            // For example, "0" maps to SmsSended, "1" maps to AlreadyAuthenticated, and "2" maps
            // to Error.
            if(rawValue == this.smsSendedCode)
                this.result.setAuthentValue(Constantes.ANRAuthentValue.SmsSended);
            else if(rawValue == alreadyAuthenticatedCode)
                this.result.setAuthentValue(Constantes.ANRAuthentValue.AlreadyAuthenticated);
            else
                this.result.setAuthentValue(Constantes.ANRAuthentValue.Error);
        }

    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // A fresh result per document, so values from an earlier parse are not kept.
        this.result = new ANRAuthentResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        Logger.logTrace("Example Bank", "<" + localName + ">");
        // Each element starts with an empty buffer.
        this.text = new StringBuffer();
    }

}
