/*
 * SAX handler that collects ANR function settings into an ANRAllParams. Each ANRFunctions element
 * opens a new ANRItemParams. Its Name, Value, SecurityLevel and Delai children fill it, and the
 * closing ANRFunctions tag adds it to the list. endDocument stores the whole list in the result.
 * The result and textBuffer fields are inherited from AbstractGenericParserXMLHandler.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams;
import com.melmelin.android.mobilebanking.commons.entities.anr.ANRItemParams;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ANRGetParams_ParserXMLHandler extends AbstractGenericParserXMLHandler<ANRAllParams> {

    /**
     * Filled in document order, one entry per ANRFunctions element.
     */
    private ArrayList<ANRItemParams> items;
    private ANRItemParams currentItem;

    private final String functionsTag = "ANRFunctions";
    private final String nameTag = "Name";
    private final String valueTag = "Value";
    private final String securityLevelTag = "SecurityLevel";
    private final String delaiTag = "Delai";

    public ANRGetParams_ParserXMLHandler()
    {}

    @Override
    public void endDocument() throws SAXException
    {
        super.endDocument();

        // The list is attached only at the end of the document, so the result has no list while
        // parsing is still running.
        result.setListParams(items);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // The base class runs first, then this handler reads textBuffer for the element that just
        // closed.
        super.endElement(uri, localName, qName);

        if(localName.equalsIgnoreCase(this.nameTag))
        {
            Constantes.ANRFunction name;
            try{
                // valueOf needs the exact, case-sensitive constant name. Any other text, including
                // an empty one, becomes Unknow.
                name = Constantes.ANRFunction.valueOf(textBuffer.toString());
            }catch (IllegalArgumentException e)
            {
                name = Constantes.ANRFunction.Unknow;
            }

            // Name, Value, SecurityLevel and Delai write to currentItem, so they are expected to
            // appear inside an ANRFunctions element.
            currentItem.setName(name);
        }
        if(localName.equalsIgnoreCase(this.valueTag))
        {
            currentItem.setValid(BooleanUtils.toBoolean(textBuffer.toString()));
        }
        if(localName.equalsIgnoreCase(this.securityLevelTag))
        {
            // parseInt throws NumberFormatException on non-integer text, and that ends the parse.
            currentItem.setSecurityLevel(Integer.parseInt(textBuffer.toString()));
        }
        if(localName.equalsIgnoreCase(this.delaiTag))
        {
            currentItem.setDelai(Integer.parseInt(textBuffer.toString()));
        }

        // on a fini
        if(localName.equalsIgnoreCase(this.functionsTag))
        {
            // The item is added only when its ANRFunctions element closes. An item with missing
            // children keeps its default values.
            items.add(currentItem);
        }

    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        result = new ANRAllParams();
        // The result and the list are reset for each document, so an earlier parse leaves nothing
        // behind.
        items = new ArrayList<ANRItemParams>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
    {
        super.startElement(uri, localName, qName, atts);

        if(localName.equalsIgnoreCase(this.functionsTag))
        {
            // Every ANRFunctions element gets a new item, so items already in the list are never
            // changed.
            currentItem = new ANRItemParams();
        }
    }
}
