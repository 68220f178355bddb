/*
 * Collects the return code and return label of a response into a RetourObject using SAX callbacks.
 * Each opening tag, each closing tag and each element's text goes to the trace log. startDocument
 * must run first to create the result that endElement fills in.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChangePassword_ParserXMLHandler extends DefaultHandler {
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    
    /**
     * The result is created by startDocument, so it stays null until a parse begins.
     */
    private RetourObject result;
    /**
     * StringBuffer utilise pour construire les elements textuels dont la
     * lecture est entrecoupee par la lecture d'autres types d'evenements
     */
    private StringBuffer buffer;

    public RetourObject getResult() {
        return result;
    }

    /**
     * Characters are appended one by one from the slice start to start plus length. The append is
     * skipped until the first opening tag has created a buffer.
     */
    public void characters(char[] tmp, int start, int length)
            throws SAXException {
        if (buffer != null) {
            for (int i = start; i < (start + length); i++) {
                buffer.append(tmp[i]);
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
    	// The buffer holds the text read since the latest opening tag. For a parent element, that
    	// is only the text after its last child opened.
    	Logger.logTrace("mobile banking", buffer.toString());
    	Logger.logTrace("mobile banking", "</" + localName + ">");
        // The two checks are independent. A tag matching neither one is only logged.
        if (localName.equalsIgnoreCase(codeRetourTag)) result.setCodeRetour(buffer.toString());
        if (localName.equalsIgnoreCase(libelleRetourTag)) result.setLibelleRetour(buffer.toString());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new RetourObject();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
    	Logger.logTrace("mobile banking", "<" + localName + ">");
        // on change le buffer a chaque nouvelle lecture de balise ouvrante
        buffer = new StringBuffer();
    }
}
