/*
 * Builds a DetailOpSepa from the XML of a SEPA operation detail reply. startDocument creates the
 * result, startElement starts a new text buffer, characters appends to it, and endElement copies
 * the buffer into the field whose tag constant matches the closing name, ignoring case. Only
 * DateRegVal is converted, to a Date; every other field stays a String. getResult hands back the
 * object after the parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DetailOpSepa;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML Parser for Sepa Operations Detail : get a DetailOpSepa object
 */
public class DetailOpSepa_ParserXMLHandler extends DefaultHandler {

	/**
	 * Replaced at each startDocument; getResult returns whatever the latest parse built, or null
	 * if no parse has run.
	 */
	private DetailOpSepa result;
	private StringBuffer text; // Pour vider le tampon à chaque nouvelle balise
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String typeOpTag = "TypeOp";
	private final String motifRejetTag = "MotifRejet";
	private final String nomBeneficiaireTag = "NomBeneficiaire";
	private final String identBeneficiaireTag = "IdentBeneficiaire";
	private final String ibanBeneficiaireTag = "IbanBeneficiaire";
	private final String nomDoTag = "NomDo";
	private final String identDoTag = "IdentDo";
	private final String refDoTag = "RefDo";
	private final String refBancaireOpTag = "RefBancaireOp";
	private final String dateRegValTag = "DateRegVal";
	private final String infoOpTag = "InfoOp";
	private final String nomBenefFinalTag = "NomBenefFinal";
	private final String identBenefFinalTag = "IdentBenefFinal";
	private final String nomDoInitTag = "NomDoInit";
	private final String identDoInitTag = "IdentDoInit";

	/**
	 * Belongs to this handler instance and is used only by endElement. The pattern reads a date
	 * and a time down to seconds, separated by the letter T.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	public DetailOpSepa getResult() {
		return this.result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Several calls can deliver one run of text, so the pieces are joined here before
		// endElement reads them.
		text.append(new String(ch, start, length)); // Ajoute les caractères qui
													// sont entre la balise
													// ouvrante et fermante
		Logger.logTrace("caisse epargne", text.toString()); // texte balisé
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		Logger.logTrace("caisse epargne", "</" + localName + ">"); // Balise
																	// fermante
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			result.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(text.toString());
		}

		if (localName.equalsIgnoreCase(typeOpTag)) {
			result.setTypeOp(text.toString());
		}
		if (localName.equalsIgnoreCase(motifRejetTag)) {
			result.setMotifRejet(text.toString());
		}
		if (localName.equalsIgnoreCase(nomBeneficiaireTag)) {
			result.setNomBeneficiaire(text.toString());
		}
		if (localName.equalsIgnoreCase(identBeneficiaireTag)) {
			result.setIdentBeneficiaire(text.toString());
		}
		if (localName.equalsIgnoreCase(ibanBeneficiaireTag)) {
			result.setIbanBeneficiaire(text.toString());
		}
		if (localName.equalsIgnoreCase(nomDoTag)) {
			result.setNomDo(text.toString());
		}
		if (localName.equalsIgnoreCase(identDoTag)) {
			result.setIdentDo(text.toString());
		}
		if (localName.equalsIgnoreCase(refDoTag)) {
			result.setRefDo(text.toString());
		}
		if (localName.equalsIgnoreCase(refBancaireOpTag)) {
			result.setRefBancaireOp(text.toString());
		}
		// The length test skips an empty DateRegVal, so the date stays unset instead of a parse
		// being attempted.
		if (localName.equalsIgnoreCase(dateRegValTag)) {
			Date date;
			try {
				if (text.toString().length()>0) {
					// DateFormat.parse(String) reads from the start and ignores trailing text, so
					// a value carrying extra fractional seconds still parses, with those dropped.
					// Text that does not begin in this pattern raises a ParseException, which is
					// swallowed below, and the date stays unset.
					date = dateFormat.parse(text.toString());
					result.setDateRegVal(date);
				}
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(infoOpTag)) {
			result.setInfoOp(text.toString());
		}
		if (localName.equalsIgnoreCase(nomBenefFinalTag)) {
			result.setNomBenefFinal(text.toString());
		}
		if (localName.equalsIgnoreCase(identBenefFinalTag)) {
			result.setIdentBenefFinal(text.toString());
		}
		if (localName.equalsIgnoreCase(nomDoInitTag)) {
			result.setNomDoInit(text.toString());
		}
		if (localName.equalsIgnoreCase(identDoInitTag)) {
			result.setIdentDoInit(text.toString());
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
		// A new object per document, so fields from an earlier parse never leak into the next one.
		result = new DetailOpSepa();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");// balise
																	// ouvrante
		text = new StringBuffer();
	}

}
