/*
 * Builds one GeronimoProjet from a SAX parse. startDocument creates it, each opening tag starts a
 * new text buffer, and character chunks are appended to it. Each closing tag, matched
 * case-insensitively, copies the buffer into a project field. Ids, labels, the account number and
 * the image file are stored as plain strings. Amounts go through parseAmount and the due date
 * through dateFormat. An amount error aborts the parse with a SAXException, while a date that
 * fails to parse is skipped.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.GeronimoProjet;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetDetailProjetEpargne_ParserXMLHandler extends DefaultHandler {

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String idProjetTag = "IdProjet";
    private final String numCptTag = "NumCpt";
    private final String typeProjetIdTag = "TypeProjetId";
    private final String cumulSoldeCpteTag = "CumulSoldeCpte";
    private final String libProjetTag = "LibProjet";
    private final String mtSoldObjectifTag = "MtSoldObjectif";
    private final String mtSoldRestantTag = "MtSoldRestant";
    private final String mtSoldActuelTag = "MtSoldActuel";
    private final String dateEcheanceTag = "DateEcheance";
    private final String fichierImageTag = "FichierImage";

    private GeronimoProjet projet;
    private StringBuffer text;

    /**
     * The pattern has a literal T between date and time; one instance is held per handler and
     * reused for each DateEcheance element.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'KK:mm:ss");


    public GetDetailProjetEpargne_ParserXMLHandler() {
    }

    public GeronimoProjet getProjet() {
        return projet;
    }

    /**
     * Converts element text to a long, wrapping NumberFormatException in a SAXException so the
     * parser stops and the caller sees one exception type. For example, "1250" gives 1250 and
     * "-300" gives -300, while "12.50", "" or a value above 9223372036854775807 throw.
     */
    private long parseAmount(String value) throws SAXException {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new SAXException(e);
        }
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // No null check is made here: SAX reports no character data before the root element opens,
        // and by then startElement has set text.
        text.append(new String(ch, start, length));
        Logger.logTrace("caisse epargne", text.toString());
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Logger.logTrace("caisse epargne", "</" + localName + ">");

        if (localName.equalsIgnoreCase(codeRetourTag)) {
            this.projet.setCodeRetour(this.text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            this.projet.setLibelleRetour(this.text.toString());
        }
        if (localName.equalsIgnoreCase(cumulSoldeCpteTag)) {
            // Empty, decimal or padded text such as "12.50" or " 12" is reported as a
            // SAXException, so the container's catches take it.
            this.projet.setCumulSoldeCpte(parseAmount(this.text.toString()));
        }
        if (localName.equalsIgnoreCase(dateEcheanceTag)) {
            try {
                // DateFormat.parse(String) reads from the start and ignores trailing text. Text
                // that does not match the pattern throws ParseException, which leaves the date
                // unset while parsing continues.
                Date dateEcheance = dateFormat.parse(this.text.toString());
                this.projet.setDateEcheance(dateEcheance);
            } catch (ParseException e) {
            }
        }
        if (localName.equalsIgnoreCase(fichierImageTag)) {
            this.projet.setFichierImage(this.text.toString());
        }
        if (localName.equalsIgnoreCase(idProjetTag)) {
            this.projet.setIdProjet(this.text.toString());
        }
        if (localName.equalsIgnoreCase(libProjetTag)) {
            this.projet.setLibProjet(this.text.toString());
        }
        if (localName.equalsIgnoreCase(mtSoldActuelTag)) {
            // The three Mt amounts share parseAmount, so any one non-integer value discards the
            // whole project.
            this.projet.setSolde(parseAmount(this.text.toString()));
        }
        if (localName.equalsIgnoreCase(mtSoldObjectifTag)) {
            this.projet.setSoldeObjectif(parseAmount(this.text.toString()));
        }
        if (localName.equalsIgnoreCase(mtSoldRestantTag)) {
            this.projet.setMontantSoldeRestant(parseAmount(this.text.toString()));
        }
        if (localName.equalsIgnoreCase(numCptTag)) {
            this.projet.setLibInterneCompte(this.text.toString());
        }
        if (localName.equalsIgnoreCase(typeProjetIdTag)) {
            this.projet.setTypeProjetId(this.text.toString());
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // external entities are never loaded
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new project for each document, so a second parse with this handler does not reuse
        // fields from the first.
        this.projet = new GeronimoProjet();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException {
        Logger.logTrace("caisse epargne", "<" + localName + ">");
        // Replaced, not cleared, on every opening tag, so a parent's closing tag reads its last
        // child's text plus anything after it.
        this.text = new StringBuffer();

    }
}
