/*
 * Builds a CBRParams from a SAX parse of a response document. The document can hold a return code
 * and label, a list of amounts, a list of card types and a text for an empty list. startDocument
 * creates the result and two lists. startElement resets the text buffer and characters appends to
 * it. endElement matches the closing tag name, ignoring case, and stores the buffered text. Each
 * list is attached to the result only when its own closing list tag is read.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRParams;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CBRParams_ParserXMLHandler extends DefaultHandler {
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String emptyListTextTag = "TxtListeVide";
    private final String amountListTag = "ListeMontant";
    private final String cardTypeListTag = "ListeTypeCartePaiement";
    private final String amountTag = "long";
    private final String stringTag = "string";

    private CBRParams params;
    private StringBuffer buffer;
    private ArrayList<Double> amounts;
    private ArrayList<String> cardTypes;

    public CBRParams_ParserXMLHandler() {
    }

    public CBRParams getParams() {
        return params;
    }

    /**
     * The parser may deliver one element's text in several chunks, so each chunk is appended. Text
     * that comes before the first opening tag is dropped because the buffer is still null then.
     */
    public void characters(char[] chs, int start, int length)
            throws SAXException {
        String elmt = new String(chs, start, length);
        if (buffer != null) {
            buffer.append(elmt);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            params.setCodeRetour(buffer.toString());
        } else if (localName.equalsIgnoreCase(libelleRetourTag)) {
            params.setLibelleRetour(buffer.toString());
        } else if (localName.equalsIgnoreCase(amountTag)) {
            // Amounts are received in cents
        	Double montant = Double.parseDouble(buffer.toString()) / 100;
            amounts.add(montant);
        } else if (localName.equalsIgnoreCase(amountListTag)) {
            // The list object itself is stored, not a copy, so any later long element would still
            // be added to the list the params hold.
            params.setListeMontants(amounts);
        } else if (localName.equalsIgnoreCase(stringTag)) {
            String elmt = buffer.toString();
            cardTypes.add(elmt);
        } else if (localName.equalsIgnoreCase(cardTypeListTag)) {
            params.setListeTypes(cardTypes);
        } else if (localName.equalsIgnoreCase(emptyListTextTag)) {
            params.setLibelle(buffer.toString());
        }
    }

    public void processingInstruction(String target, String data)
            throws SAXException {
        super.processingInstruction(target, data);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        // These fields must exist before the first endElement, which writes into them, and they
        // are replaced for each document the handler parses.
        params = new CBRParams();
        amounts = new ArrayList<Double>();
        cardTypes = new ArrayList<String>();
    }

    public void startElement(String namespaceURI, String localName, String name,
                             Attributes atts) throws SAXException {
        // The buffer is replaced at every opening tag. A closing tag therefore sees only the text
        // read since the most recent opening tag.
        buffer = new StringBuffer();
    }
}
