/*
 * Fills a CreditPermanent from an XML reply using SAX. startDocument creates the object,
 * startElement opens a fresh text buffer, characters appends to it, and endElement copies the
 * buffered text into the field named by the closing tag. Amounts are parsed as doubles, the
 * ClientFinancable flag becomes a boolean, and the remaining-capital date stays a plain string.
 * getResult returns the object built by the last parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CreditPermanent_ParserXMLHandler extends DefaultHandler {

    // CreditPermanent
    private final String tagCodeRetour = "CodeRetour";
    private final String tagLibelleRetour = "LibelleRetour";
    private final String tagClientFinancable = "ClientFinancable";
    private final String tagMontantDisponible = "MontantDisponible";
    private final String tagTypeProduitCredPerm = "TypeProduitCredPerm";
    private final String tagMontantCMA = "MontantCMA";
    private final String tagMontantMensualite = "MontantMensualite";
    private final String tagCapitalRestantDu = "CapitalRestantDu";
    private final String tagDateCapitalRestantDu = "DateCapitalRestantDu";

    private CreditPermanent result;
    /**
     * Rebuilt at every start tag, so at a closing tag it holds only the text of the latest element
     * opened.
     */
    private StringBuffer buffer;

    public CreditPermanent getResult() {
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String text = new String(ch, start, length);
        if (buffer != null) {
            buffer.append(text);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {

        // Else-if chain compared ignoring case, so one closing tag sets at most one field and
        // unknown tags change nothing.
        if (localName.equalsIgnoreCase(tagCodeRetour)) {
            result.setCodeRetour(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagLibelleRetour)) {
            result.setLibelleRetour(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagClientFinancable)) {
            // Only a case-insensitive "true" sets the flag: "TRUE" gives true, while "1", "yes" or
            // an empty element give false.
            if (buffer.toString().equalsIgnoreCase("true")) {
                result.setClientFinancable(true);
            } else {
                result.setClientFinancable(false);
            }
        } else if (localName.equalsIgnoreCase(tagMontantDisponible)) {
            // Amounts are taken as written with no scaling: "2500" becomes 2500.0; non-numeric or
            // empty text throws NumberFormatException out of the parse.
            result.setMontantDisponible(Double.parseDouble(buffer.toString()));
        } else if (localName.equalsIgnoreCase(tagTypeProduitCredPerm)) {
            result.setTypeProduit(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagMontantCMA)) {
            result.setMontantCMA(Double.parseDouble(buffer.toString()));
        } else if (localName.equalsIgnoreCase(tagMontantMensualite)) {
            result.setMontantMensualite(Double.parseDouble(buffer.toString()));
        } else if (localName.equalsIgnoreCase(tagCapitalRestantDu)) {
            result.setCapitalRestantDu(Double.parseDouble(buffer.toString()));
        } else if (localName.equalsIgnoreCase(tagDateCapitalRestantDu)) {
            // Kept as raw text with no date parsing, unlike the numeric fields above.
            result.setDateCapitalRestantDu(buffer.toString());
        }
    }


    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new CreditPermanent();
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        buffer = new StringBuffer();
    }
}
