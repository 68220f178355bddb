/*
 * Builds one InfoConsulterDocument from a SAX event stream. startDocument creates the target
 * object, and startElement starts a fresh text buffer that characters fills. endElement then
 * copies that text into the field whose tag matches the closing element's local name, ignoring
 * case. Several date fields are parsed as year-month-day, TopAnnotation is read as a boolean and
 * TailleDocument as a float, and the remaining matched fields are stored as raw strings. Callers
 * read the result through getInfoConsulterDocument once the parser has returned.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoConsulterDocument;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tags are matched only by local name, never by position in the tree, so an element with a listed
 * name updates the same field wherever it appears; when a name occurs several times, the last one
 * to close wins.
 */
public class ConsulterDocument_ParserXMLHandler extends DefaultHandler {

    /**
     * codeRetour tag
     */
    private final String codeRetourTag = "CodeRetour";

    /**
     * libelleRetour tag
     */
    private final String libelleRetourTag = "LibelleRetour";

    /**
     * infoFiltrerDoc tag
     */
    private final String infoFiltrerDocTag = "InfoFiltrerDoc";

    /**
     * indcSuite tag
     */
    private final String indcSuiteTag = "IndcSuite";

    /**
     * listDocuments tag
     */
    private final String listDocumentsTag = "ListDocuments";

    /**
     * Document tag
     */
    private final String documentTag = "Document";

    /**
     * totalNbDoc tag
     */
    private final String totalNbDocTag = "TotalNbDoc";

    /**
     * codeEtablissement tag
     */
    private final String codeEtablissementTag = "CodeEtablissement";

    /**
     * idntPJ tag
     */
    private final String idntPJTag = "IdntPJ";

    /**
     * idntLot tag
     */
    private final String idntLotTag = "IdntLot";

    /**
     * idntCmpstApplf tag
     */
    private final String idntCmpstApplfTag = "IdntCmpstApplf";

    /**
     * codeTypeModeAcqs tag
     */
    private final String codeTypeModeAcqsTag = "CodeTypeModeAcqs";

    /**
     * codeTypeOrigAcqs tag
     */
    private final String codeTypeOrigAcqsTag = "CodeTypeOrigAcqs";

    /**
     * refrAgntAcqs tag
     */
    private final String refrAgntAcqsTag = "RefrAgntAcqs";

    /**
     * codeTypeNatrDoc tag
     */
    private final String codeTypeNatrDocTag = "CodeTypeNatrDoc";

    /**
     * libelleNatrDoc tag
     */
    private final String libelleNatrDocTag = "LibelleNatrDoc";

    /**
     * codeTypeAttrb tag
     */
    private final String codeTypeAttrbTag = "CodeTypeAttrb";

    /**
     * idntAttrb tag
     */
    private final String idntAttrbTag = "IdntAttrb";

    /**
     * dateCrtn tag
     */
    private final String dateCrtnTag = "DateCrtn";

    /**
     * dateModification tag
     */
    private final String dateModificationTag = "DateModification";

    /**
     * dateDeliv tag
     */
    private final String dateDelivTag = "DateDeliv";

    /**
     * dateNumr tag
     */
    private final String dateNumrTag = "DateNumr";

    /**
     * dateColt tag
     */
    private final String dateColtTag = "DateColt";

    /**
     * datePerm tag
     */
    private final String datePermTag = "DatePerm";

    /**
     * dateFinVald tag
     */
    private final String dateFinValdTag = "DateFinVald";

    /**
     * numUnitePhysique tag
     */
    private final String numUnitePhysiqueTag = "NumUnitePhysique";

    /**
     * posUnitePhysique tag
     */
    private final String posUnitePhysiqueTag = "PosUnitePhysique";

    /**
     * inttAttr tag
     */
    private final String ittAttrTag = "InttAttr";

    /**
     * dateAttr tag
     */
    private final String dateAttrTag = "DateAttr";

    /**
     * refrPosteFoncAcqs tag
     */
    private final String refrPosteFoncAcqsTag = "RefrPosteFoncAcqs";

    /**
     * descDoc tag
     */
    private final String descDocTag = "DescDoc";

    /**
     * codeTypeStck tag
     */
    private final String codeTypeStckTag = "CodeTypeStck";

    /**
     * codeForcAccs tag
     */
    private final String codeForcAccsTag = "CodeForcAccs";

    /**
     * topAnnotation tag
     */
    private final String topAnnotationTag = "TopAnnotation";

    /**
     * nomFich tag
     */
    private final String nomFichTag = "NomFich";

    /**
     * tailleDocument tag
     */
    private final String tailleDocumentTag = "TailleDocument";

    /**
     * codeTypeSign tag
     */
    private final String codeTypeSignTag = "CodeTypeSign";

    /**
     * formatRestitution tag
     */
    private final String formatRestitutionTag = "FormatRestitution";

    /**
     * date format
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Text buffer
     */
    private StringBuffer textBuffer;

    /**
     * Document info object
     */
    private InfoConsulterDocument infoConsulterDocument;

    /**
     * docElect tag
     */
    private final String docElectTag = "DocElect";

    /**
     * get document info object
     *
     * @return document info object
     */
    public InfoConsulterDocument getInfoConsulterDocument() {
        // Null until startDocument has run; every new document replaces it with a fresh object, so
        // a reused handler exposes only the latest parse.
        return infoConsulterDocument;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        final String chars = new String(ch, start, length);
        // SAX may deliver one element's text in several chunks, so each chunk is appended to the
        // buffer opened by the latest start tag; text seen before the first start tag is dropped
        // while the buffer is still null.
        if (textBuffer != null) {
            textBuffer.append(chars);
        }
    }

    /**
     * Because startElement resets the buffer, a parent element sees at its end tag only the text
     * received since its last child began, not its whole content; the fields read here all come
     * from leaf elements, whose buffer holds exactly their own text.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // Writes the collected text and then the closing tag to the trace log, so together with
        // startElement the log replays the document as it is read.
        Logger.logTrace("caisse epargne", textBuffer.toString());
        Logger.logTrace("caisse epargne", "</" + localName + ">");

        // The tests are separate ifs rather than an else-if chain, so every block whose tag equals
        // the closing name runs, and a name that matches no tag changes nothing.
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            infoConsulterDocument.setCodeRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            infoConsulterDocument.setLibelleRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(codeEtablissementTag)) {
            infoConsulterDocument.setCodeEtablissement(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(idntPJTag)) {
            infoConsulterDocument.setIdntPJ(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(idntLotTag)) {
            infoConsulterDocument.setIdntLot(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(idntCmpstApplfTag)) {
            infoConsulterDocument.setIdntCmpstApplf(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(codeTypeModeAcqsTag)) {
            infoConsulterDocument.setCodeTypeModeAcqs(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(codeTypeOrigAcqsTag)) {
            infoConsulterDocument.setCodeTypeOrigAcqs(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(refrAgntAcqsTag)) {
            infoConsulterDocument.setRefrAgntAcqs(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(codeTypeNatrDocTag)) {
            infoConsulterDocument.setCodeTypeNatrDoc(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libelleNatrDocTag)) {
            infoConsulterDocument.setLibelleNatrDoc(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(codeTypeAttrbTag)) {
            infoConsulterDocument.setCodeTypeAttrb(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(idntAttrbTag)) {
            infoConsulterDocument.setIdntAttrb(textBuffer.toString());
        }

        // DateFormat.parse reads from the start of the text and may stop before its end, so a
        // value carrying a time after the date still yields the date; empty or malformed text
        // throws ParseException, which this catch absorbs, and the setter is then not called.
        if (localName.equalsIgnoreCase(dateCrtnTag)) {
            try {
                infoConsulterDocument.setDateCrtn(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        if (localName.equalsIgnoreCase(dateModificationTag)) {
            try {
                infoConsulterDocument.setDateModification(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        if (localName.equalsIgnoreCase(dateDelivTag)) {
            try {
                infoConsulterDocument.setDateDeliv(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        if (localName.equalsIgnoreCase(dateNumrTag)) {
            try {
                infoConsulterDocument.setDateNumr(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        if (localName.equalsIgnoreCase(dateColtTag)) {
            try {
                infoConsulterDocument.setDateColt(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        if (localName.equalsIgnoreCase(datePermTag)) {
            try {
                infoConsulterDocument.setDatePerm(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        if (localName.equalsIgnoreCase(dateFinValdTag)) {
            try {
                infoConsulterDocument.setDateFinVald(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        // Stored verbatim, so any whitespace inside the element is kept as part of the value.
        if (localName.equalsIgnoreCase(numUnitePhysiqueTag)) {
            infoConsulterDocument.setNumUnitePhysique(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(ittAttrTag)) {
            infoConsulterDocument.setInttAttr(textBuffer.toString());
        }

        // Parsed with the same year-month-day format and the same catch as the date fields above.
        if (localName.equalsIgnoreCase(dateAttrTag)) {
            try {
                infoConsulterDocument.setDateAttr(dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {

            }
        }

        if (localName.equalsIgnoreCase(refrPosteFoncAcqsTag)) {
            infoConsulterDocument.setRefrPosteFoncAcqs(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(descDocTag)) {
            infoConsulterDocument.setDescDoc(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(codeTypeStckTag)) {
            infoConsulterDocument.setCodeTypeStck(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(topAnnotationTag)) {
            // Boolean.parseBoolean yields true only for the text true in any letter case; 1, yes,
            // or empty text all give false rather than an error.
            final boolean topAnnotationBool = Boolean.parseBoolean(textBuffer.toString());
            infoConsulterDocument.setTopAnnotation(topAnnotationBool);
        }

        if (localName.equalsIgnoreCase(nomFichTag)) {
            infoConsulterDocument.setNomFich(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(tailleDocumentTag)) {
            // Float.parseFloat turns 2048 into 2048.0f and 12.5 into 12.5f; empty or non-numeric
            // text throws NumberFormatException, which nothing here catches, so it leaves
            // endElement and stops the parse.
            final float tailleDocument = Float.parseFloat(textBuffer.toString());
            infoConsulterDocument.setTailleDocument(tailleDocument);
        }

        if (localName.equalsIgnoreCase(codeTypeSignTag)) {
            infoConsulterDocument.setCodeTypeSign(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(formatRestitutionTag)) {
            infoConsulterDocument.setFormatRestitution(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(nomFichTag)) {
            infoConsulterDocument.setNomFich(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(tailleDocumentTag)) {
            final float tailleDocument = Float.parseFloat(textBuffer.toString());
            infoConsulterDocument.setTailleDocument(tailleDocument);
        }

        // Kept as the raw element text, with no conversion.
        if (localName.equalsIgnoreCase(docElectTag)) {
            infoConsulterDocument.setDocElect(textBuffer.toString());
        }
    }

    /**
     * DefaultHandler's version does nothing, so processing instructions have no effect on the
     * result.
     */
    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Creating the target here, before any element event, ensures every setter in endElement
        // has an object to write to and that values from an earlier document never carry into the
        // next.
        infoConsulterDocument = new InfoConsulterDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        // A new buffer at each start tag is what separates each element's text from its
        // neighbours; without it, successive leaf values would run together into one string.
        textBuffer = new StringBuffer();
        // Logs the opening tag; its text and closing tag are logged later by endElement.
        Logger.logTrace("caisse epargne", "<" + localName + ">");
    }
}
