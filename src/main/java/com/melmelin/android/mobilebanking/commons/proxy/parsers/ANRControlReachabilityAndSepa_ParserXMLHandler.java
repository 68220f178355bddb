/*
 * SAX handler that builds an ANRVirParams from a reachability response. CodeRetour, LibelleRetour
 * and CdZone are copied as text. CdReach is mapped to an ANRVirType. The buffer is reset at every
 * start tag and filled by characters, so each end tag reads its own leaf text.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRVirParams;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ANRControlReachabilityAndSepa_ParserXMLHandler extends DefaultHandler {

    private ANRVirParams result;
    private StringBuffer text;

    //les tags
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String cdReachTag = "CdReach";
    private final String cdZoneTag = "CdZone";

    /**
     * The two recognised CdReach values. Both are compared ignoring case.
     */
    private final String sepaCode = "R";
    private final String normalCode = "U";

    public ANRControlReachabilityAndSepa_ParserXMLHandler()
    {}

    public ANRVirParams getResult()
    {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Characters before the first element are discarded.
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
        // Logs the text, then the closing tag.
        Logger.logTrace("Example Bank", text.toString());
        Logger.logTrace("Example Bank", "</" + localName + ">");

        if(localName.equalsIgnoreCase(this.codeRetourTag))
        {
            result.setCodeRetour(text.toString());
        }
        if(localName.equalsIgnoreCase(this.libelleRetourTag))
        {
            result.setLibelleRetour(text.toString());
        }
        if(localName.equalsIgnoreCase(this.cdReachTag))
        {
            // Comparison ignores case, so "r" is treated as Sepa. An empty value, or any other
            // letter, falls through to Undefined.
            String sepa = text.toString();
            if(sepa.equalsIgnoreCase(this.sepaCode)) //R --> SEPA
            {
                result.setVirType(Constantes.ANRVirType.Sepa);
            }
            else if(sepa.equalsIgnoreCase(this.normalCode)) //U --> normal
            {
                result.setVirType(Constantes.ANRVirType.Normal);
            }
            else //undefined
            {
                result.setVirType(Constantes.ANRVirType.Undefined);
            }
        }
        if(localName.equalsIgnoreCase(this.cdZoneTag))
        {
            // The zone code is stored as raw text with no check.
            result.setCodeZone(text.toString());
        }
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // A new result per parse, so a reused handler starts clean.
        result = new ANRVirParams();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        Logger.logTrace("Example Bank", "<" + localName + ">");
        // Each element's text is gathered from empty.
        text = new StringBuffer();
    }

}
