/*
 * Maps an XML reply onto a CreditPermanentFinance object with SAX callbacks. startDocument creates
 * the result, each startElement starts an empty text buffer, characters appends to it, and
 * endElement writes the buffered text into the field whose tag just closed, converting dates and
 * amounts on the way. Tag names are compared without regard to case. The result is complete only
 * once the parser returns, and getResult gives null before any parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentFinance;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CreditPermanentFinance_ParserXMLHandler extends DefaultHandler {

    // CreditPermanentFinance
    private final String tagCodeRetour = "CodeRetour";
    private final String tagLibelleRetour = "LibelleRetour";
    private final String tagDateCreationDemande = "DateCreationDemande";
    private final String tagDateDeblocageFinancement = "DateDeblocageFinancement";
    /**
     * Pattern of day, month and four-digit year, shared by both date tags; SimpleDateFormat keeps
     * internal state and is not thread-safe, so a handler instance serves one parse at a time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private final String tagNouvelleMensualite = "NouvelleMensualite";
    private final String tagNumeroAutorisationDeblocage = "NumeroAutorisationDeblocage";
    private final String tagReferenceDemande = "ReferenceDemande";
    private final String tagMontantDisponible = "MontantDisponible";

    private CreditPermanentFinance result;
    private StringBuffer buffer;

    public CreditPermanentFinance getResult() {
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

        // An else-if chain, so each closing tag updates at most one field; tags not listed are
        // ignored.
        if (localName.equalsIgnoreCase(tagCodeRetour)) {
            result.setCodeRetour(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagLibelleRetour)) {
            result.setLibelleRetour(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagDateCreationDemande)) {
            // Text that does not fit the pattern raises ParseException, which is caught here and
            // leaves the date unset; the same holds for DateDeblocageFinancement.
            try {
                result.setDateCreationDemande(dateFormat.parse(buffer.toString()));
            } catch (ParseException e) {
            }
        } else if (localName.equalsIgnoreCase(tagDateDeblocageFinancement)) {
            try {
                result.setDateDeblocageFinancement(dateFormat.parse(buffer.toString()));
            } catch (ParseException e) {
            }
        } else if (localName.equalsIgnoreCase(tagNouvelleMensualite)) {
            // Double.parseDouble takes text such as "125.40" to 125.4; empty or non-numeric text
            // throws NumberFormatException, which is not caught here and propagates out of the
            // parse.
            result.setNouvelleMensualite(Double.parseDouble(buffer.toString()));
        } else if (localName.equalsIgnoreCase(tagNumeroAutorisationDeblocage)) {
            result.setNumeroAutorisationDeblocage(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagReferenceDemande)) {
            result.setReferenceDemande(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagMontantDisponible)) {
            result.setMontantDisponible(Double.parseDouble(buffer.toString()));
        }
    }


    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new CreditPermanentFinance();
    }


    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        buffer = new StringBuffer();
    }
}
