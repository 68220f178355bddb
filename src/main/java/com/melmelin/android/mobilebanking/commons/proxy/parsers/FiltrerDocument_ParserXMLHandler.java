/*
 * Builds an InfoFiltrerDoc from SAX events. startDocument creates the result and an empty document
 * list, and each start tag resets the text buffer, opening a new InfoDocument on a Document tag.
 * characters fills the buffer, and endElement converts it into the field the closing tag names.
 * Status and paging fields go on the result wherever they appear, document fields only while a
 * Document is open, and the list is attached when ListDocuments closes. Dates are read as
 * yyyy-MM-dd, while numbers are parsed strictly and fail the parse with a SAXException.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoDocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoFiltrerDoc;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * FiltrerDocument_ParserXMLHandler.java
 * 
 */
public class FiltrerDocument_ParserXMLHandler extends DefaultHandler {

	/**
	 * The result of the parse; it is replaced with a new object at each startDocument.
	 */
	private InfoFiltrerDoc infoFiltrerDoc;

	/**
	 * Holds the documents closed so far, in document order; this same list object is passed to the
	 * result when ListDocuments closes.
	 */
	private ArrayList<InfoDocument> documents;
	private InfoDocument currentDocument;
	/**
	 * Set from a Document start tag to its end tag; it gates every per-document field below.
	 */
	private boolean inDocument;

	/**
	 * Holds the text of the most recently opened element; it is never cleared, only replaced by
	 * the next start tag.
	 */
	private StringBuffer text;
	private final String codeRetourName = "CodeRetour";
	private final String libelleRetourName = "LibelleRetour";
	private final String infoFiltrerDocName = "InfoFiltrerDoc";
	private final String listDocumentsName = "ListDocuments";
	private final String documentName = "Document";
	private final String indcSuiteName = "IndcSuite";
	private final String totalNbDocName = "TotalNbDoc";
	private final String codeEtablissementName = "CodeEtablissement";
	private final String idntPJName = "IdntPJ";
	private final String idntLotName = "IdntLot";
	private final String idntCmpstApplfName = "IdntCmpstApplf";
	private final String codeTypeModeAcqsName = "CodeTypeModeAcqs";
	private final String codeTypeOrigAcqsName = "CodeTypeOrigAcqs";
	private final String refrAgntAcqsName = "RefrAgntAcqs";
	private final String codeTypeNatrDocName = "CodeTypeNatrDoc";
	private final String libelleNatrDocName = "LibelleNatrDoc";
	private final String codeTypeAttrbName = "CodeTypeAttrb";
	private final String idntAttrbName = "IdntAttrb";
	private final String dateCrtnName = "DateCrtn";
	private final String dateModificationName = "DateModification";
	private final String dateDelivName = "DateDeliv";
	private final String dateNumrName = "DateNumr";
	private final String dateColtName = "DateColt";
	private final String datePermName = "DatePerm";
	private final String dateFinValdName = "DateFinVald";
	private final String numUnitePhysiqueName = "NumUnitePhysique";
	private final String posUnitePhysiqueName = "PosUnitePhysique";
	private final String inttAttrName = "InttAttr";
	private final String titulaireName = "Titulaire";
	private final String dateAttrName = "DateAttr";
	private final String refrPosteFoncAcqsName = "RefrPosteFoncAcqs";
	private final String descDocName = "DescDoc";
	private final String codeTypeStckName = "CodeTypeStck";
	private final String codeForcAccsName = "CodeForcAccs";
	private final String topAnnotationName = "TopAnnotation";
	private final String nomFichName = "NomFich";
	private final String tailleDocumentName = "TailleDocument";
	private final String codeTypeSignName = "CodeTypeSign";
	private final String formatRestitutionName = "FormatRestitution";

	/**
	 * One formatter serves every date field and is lenient by default, so out-of-range parts roll
	 * over instead of failing, e.g. month 13 becomes January of the next year.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * @return the infoFiltrerDoc
	 */
	public InfoFiltrerDoc getInfoFiltrerDoc() {
		// Null before the first parse; its document list stays unset unless a ListDocuments end
		// tag was seen.
		return infoFiltrerDoc;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if (text != null) {
			text.append(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		// Only start tags reset the buffer, so an enclosing end tag logs its last child's text
		// followed by any characters after it.
		Logger.logTrace("caisse epargne", text.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">");

		// These result-level names are checked without inDocument, so the same tag inside a
		// Document would also set the result's field.
		if (localName.equalsIgnoreCase(codeRetourName)) {
			infoFiltrerDoc.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourName)) {
			infoFiltrerDoc.setLibelleRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(indcSuiteName)) {
			infoFiltrerDoc.setIndcSuite(text.toString());
		}
		if (localName.equalsIgnoreCase(totalNbDocName)) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text. It is
			// rethrown as a SAXException and ends the parse. The same holds for PosUnitePhysique
			// and CodeForcAccs.
			infoFiltrerDoc.setTotalNbDoc(parseWhole(text.toString()));
		}

		// Per-document string fields keep the text exactly as received, whitespace included.
		if (localName.equalsIgnoreCase(codeEtablissementName) && inDocument) {
			currentDocument.setCodeEtablissement(text.toString());
		}
		if (localName.equalsIgnoreCase(idntPJName) && inDocument) {
			currentDocument.setIdntPJ(text.toString());
		}
		if (localName.equalsIgnoreCase(idntLotName) && inDocument) {
			currentDocument.setIdntLot(text.toString());
		}
		if (localName.equalsIgnoreCase(idntCmpstApplfName) && inDocument) {
			currentDocument.setIdntCmpstApplf(text.toString());
		}
		if (localName.equalsIgnoreCase(codeTypeModeAcqsName) && inDocument) {
			currentDocument.setCodeTypeModeAcqs(text.toString());
		}
		if (localName.equalsIgnoreCase(codeTypeOrigAcqsName) && inDocument) {
			currentDocument.setCodeTypeOrigAcqs(text.toString());
		}
		if (localName.equalsIgnoreCase(refrAgntAcqsName) && inDocument) {
			currentDocument.setRefrAgntAcqs(text.toString());
		}
		if (localName.equalsIgnoreCase(codeTypeNatrDocName) && inDocument) {
			currentDocument.setCodeTypeNatrDoc(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleNatrDocName) && inDocument) {
			currentDocument.setLibelleNatrDoc(text.toString());
		}
		if (localName.equalsIgnoreCase(codeTypeAttrbName) && inDocument) {
			currentDocument.setCodeTypeAttrb(text.toString());
		}
		if (localName.equalsIgnoreCase(idntAttrbName) && inDocument) {
			currentDocument.setIdntAttrb(text.toString());
		}
		// A ParseException is swallowed and leaves the date unset; parse reads only a leading
		// yyyy-MM-dd, so a valid date followed by extra characters still succeeds.
		if (localName.equalsIgnoreCase(dateCrtnName) && inDocument) {
			try {
				currentDocument.setDateCrtn(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(dateModificationName) && inDocument) {
			try {
				currentDocument.setDateModification(dateFormat.parse(text
						.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(dateDelivName) && inDocument) {
			try {
				currentDocument.setDateDeliv(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(dateNumrName) && inDocument) {
			try {
				currentDocument.setDateNumr(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(dateColtName) && inDocument) {
			try {
				currentDocument.setDateColt(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(datePermName) && inDocument) {
			try {
				currentDocument.setDatePerm(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(dateFinValdName) && inDocument) {
			try {
				currentDocument.setDateFinVald(dateFormat
						.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(numUnitePhysiqueName) && inDocument) {
			currentDocument.setNumUnitePhysique(text.toString());
		}
		// parseWhole rejects surrounding spaces, so " 7" fails the parse while "7" gives 7.
		if (localName.equalsIgnoreCase(posUnitePhysiqueName) && inDocument) {
			currentDocument
					.setPosUnitePhysique(parseWhole(text.toString()));
		}
		if (localName.equalsIgnoreCase(inttAttrName) && inDocument) {
			currentDocument.setInttAttr(text.toString());
		}
		if (localName.equalsIgnoreCase(titulaireName) && inDocument) {
			currentDocument.setTitulaire(text.toString());
		}
		if (localName.equalsIgnoreCase(dateAttrName) && inDocument) {
			try {
				currentDocument.setDateAttr(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(refrPosteFoncAcqsName) && inDocument) {
			currentDocument.setRefrPosteFoncAcqs(text.toString());
		}
		if (localName.equalsIgnoreCase(descDocName) && inDocument) {
			currentDocument.setDescDoc(text.toString());
		}
		if (localName.equalsIgnoreCase(codeTypeStckName) && inDocument) {
			currentDocument.setCodeTypeStck(text.toString());
		}
		if (localName.equalsIgnoreCase(codeForcAccsName) && inDocument) {
			currentDocument.setCodeForcAccs(parseWhole(text.toString()));
		}
		// parseBoolean gives true only for "true" in any letter case; "1", "yes" and empty text
		// all give false.
		if (localName.equalsIgnoreCase(topAnnotationName) && inDocument) {
			currentDocument.setTopAnnotation(Boolean.valueOf(Boolean.parseBoolean(text
					.toString())));
		}
		if (localName.equalsIgnoreCase(nomFichName) && inDocument) {
			currentDocument.setNomFich(text.toString());
		}
		if (localName.equalsIgnoreCase(tailleDocumentName) && inDocument) {
			// Needs a dot decimal, e.g. "12.5". "12,5" is rethrown as a SAXException.
			try {
				currentDocument
						.setTailleDocument(Float.parseFloat(text.toString()));
			} catch (NumberFormatException e) {
				throw new SAXException(e);
			}
		}
		if (localName.equalsIgnoreCase(codeTypeSignName) && inDocument) {
			currentDocument.setCodeTypeSign(text.toString());
		}
		if (localName.equalsIgnoreCase(formatRestitutionName) && inDocument) {
			currentDocument.setFormatRestitution(text.toString());
		}

		// A document joins the list only at its own end tag; inDocument then drops to false, so
		// per-document tags are ignored until the next Document opens.
		if (localName.equalsIgnoreCase(documentName)) {
			documents.add(currentDocument);
			this.inDocument = false;
		}
		// Without a ListDocuments end tag, the result gets no document list, even if Documents
		// were parsed.
		if (localName.equalsIgnoreCase(listDocumentsName)) {
			infoFiltrerDoc.setDocument(documents);
		}

	}

	/**
	 * Wraps NumberFormatException in a SAXException so the parser stops and the caller sees a
	 * parse error, e.g. "12a" fails while "-3" gives -3.
	 */
	private static int parseWhole(String value) throws SAXException {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// New objects for each document let a handler instance run again without carrying over
		// earlier results.
		this.infoFiltrerDoc = new InfoFiltrerDoc();
		this.documents = new ArrayList<InfoDocument>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attr) throws SAXException {
		// Resetting here means each end tag sees only the text since the last start tag.
		this.text = new StringBuffer();
		Logger.logTrace("caisse epargne", "<" + localName + ">");

		if (localName.equalsIgnoreCase(documentName)) {
			// Each Document tag starts a new InfoDocument, so per-document fields seen before any
			// Document tag are dropped.
			currentDocument = new InfoDocument();
			this.inDocument = true;
		}
	}

}
