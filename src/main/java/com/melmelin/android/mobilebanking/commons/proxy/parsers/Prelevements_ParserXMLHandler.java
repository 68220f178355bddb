/*
 * Builds a Prelevements result from a SAX stream that lists direct-debit orders grouped by account
 * and by status. startDocument creates the result and the account list. startElement opens a fresh
 * text buffer for every element and allocates the order, account or order list that the tag
 * begins. endElement copies the buffered text into whichever object is open. A boolean flag marks
 * whether parsing is inside a Prelevement element, which lets the same NumCptDeb tag feed either
 * the order or its account. Finished orders go into the current order list, each of the four
 * status list tags hands that list to the account, and the account list reaches the result when
 * lstComptesPrelevements closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.OrdrePrelevement;
import com.melmelin.android.mobilebanking.commons.entities.Prelevements;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsListCategories;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Prelevements_ParserXMLHandler extends DefaultHandler {

	/**
	 * True between the start and end of a Prelevement element. Order-level tags are applied only
	 * while it is set, and the account-level block in endElement runs only while it is clear.
	 */
	private boolean inPrelevement;

	/**
	 * Holds only the text of the most recently opened element, because startElement replaces it.
	 * For a leaf element that is exactly its content; for a container it is only the text after
	 * its last child starts.
	 */
	private StringBuffer textBuffer;

	private Prelevements result;
	private OrdrePrelevement currentPrelevement;
	private PrelevementsListCategories currentCategory;
	/**
	 * The order list currently being filled. Each of the four status list tags replaces it, so
	 * orders land in the list of the enclosing status element.
	 */
	private ArrayList<OrdrePrelevement> prelevementList;
	private ArrayList<PrelevementsListCategories> categories;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";

	private final String lstComptesTag = "lstComptesPrelevements";
	private final String comptePrelevementsTag = "ComptePrelevements";
	private final String numCptDebTag = "NumCptDeb";
	private final String numeroCompteReduitTag = "NumeroCompteReduit";
	private final String libelleTypeProduitTag = "LibelleTypeProduit";
	private final String intituleProduitTag = "IntituleProduit";
	private final String prelevementsAttTag = "PrelevementsAtt";
	private final String prelevementsExeTag = "PrelevementsExe";
	private final String prelevementsRejTag = "PrelevementsRej";
	private final String prelevementsCliTag = "PrelevementsCli";

	private final String prelevementTag = "Prelevement";
	private final String datePrelevTag = "DatePrelev";
	private final String numCptDebAltTag = "NumCptDeb";
	private final String libCreancierTag = "LibCreancier";
	private final String mtPrelevTag = "MtPrelev";
	private final String libCompteTag = "LibCompte";
	private final String libComplementTag = "LibComplement";
	private final String idRioSddTag = "IdRioSdd";
	private final String cdDeviseTag = "CdDevise";
	private final String dateComplementTag = "DateComplement";
	private final String libProduitTag = "LibProduit";
	private final String libMotifTag = "LibMotif";
	private final String isSddTag = "IsSDD";

	public Prelevements_ParserXMLHandler() {
		super();
	}

	public Prelevements getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// SAX may deliver one element's text in several chunks, so chunks are appended rather than
		// assigned.
		String chaine = new String(ch, start, length);

		if (textBuffer != null) {
			textBuffer.append(chaine);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// gestion des bornes textBuffer
		Logger.logTrace("acme banque", textBuffer.toString());
		Logger.logTrace("acme banque", "</" + localName + ">");

		// The return code and label are read at any depth, outside the order and account checks.
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			result.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(datePrelevTag) && inPrelevement) {
			// Dates are expected as yyyy-MM-dd. Text that does not match leaves the order's date
			// unset, because the ParseException is caught here.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				currentPrelevement.setDatePrelev(formatter.parse(textBuffer
						.toString()));
			} catch (ParseException e) {
			}
		}

		if (localName.equalsIgnoreCase(libComplementTag) && inPrelevement) {
			currentPrelevement.setLibComplement(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(mtPrelevTag) && inPrelevement) {
			// The amount is parsed as a whole number. Text such as an empty string or a value with
			// a decimal separator throws NumberFormatException out of endElement.
			currentPrelevement.setMtPrelev(Long.parseLong(textBuffer.toString()));
		}

		if (localName.equalsIgnoreCase(libCompteTag) && inPrelevement) {
			currentPrelevement.setLibCompte(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libCreancierTag) && inPrelevement) {
			currentPrelevement.setLibCreancier(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(numCptDebTag) && inPrelevement) {
			currentPrelevement.setNumCptDeb(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(idRioSddTag) && inPrelevement) {
			currentPrelevement.setIdRioSdd(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(cdDeviseTag) && inPrelevement) {
			currentPrelevement.setCdDevise(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(dateComplementTag) && inPrelevement) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				currentPrelevement.setDateComplement(formatter.parse(textBuffer
						.toString()));
			} catch (ParseException e) {
			}
		}

		if (localName.equalsIgnoreCase(libProduitTag) && inPrelevement) {
			currentPrelevement.setLibProduit(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libMotifTag) && inPrelevement) {
			currentPrelevement.setLibMotif(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(isSddTag) && inPrelevement) {
			// "true" in any letter case gives true. Every other text, including empty, gives
			// false.
			currentPrelevement.setIsSDD(textBuffer.toString().equalsIgnoreCase(
					"true"));
		}

		// Closing an order stores it and clears the flag before the account block below runs.
		// Prelevement matches none of the account tags there, so nothing else happens for it.
		if (localName.equalsIgnoreCase(prelevementTag)) {
			prelevementList.add(currentPrelevement);
			inPrelevement = false;
		}

		// For example, a NumCptDeb closed inside a Prelevement has already set the order's account
		// number above. One closed directly under ComptePrelevements reaches this branch and sets
		// the account's number instead.
		if (inPrelevement == false) {

			if (localName.equalsIgnoreCase(numCptDebTag)) {
				currentCategory.setNumCptDeb(textBuffer.toString());
			}

			if (localName.equalsIgnoreCase(numeroCompteReduitTag)) {
				currentCategory.setNumeroCompteReduit(textBuffer.toString());
			}

			if (localName.equalsIgnoreCase(libelleTypeProduitTag)) {
				currentCategory.setLibelleTypeProduit(textBuffer.toString());
			}

			if (localName.equalsIgnoreCase(intituleProduitTag)) {
				currentCategory.setIntituleProduit(textBuffer.toString());
			}

			// The list built since the matching start tag is attached by reference. The next
			// status start tag allocates a new list, so an earlier assignment is not overwritten.
			if (localName.equalsIgnoreCase(prelevementsAttTag)) {
				currentCategory.setListPrelevAtt(prelevementList);
			}

			if (localName.equalsIgnoreCase(prelevementsExeTag)) {
				currentCategory.setListPrelevExe(prelevementList);
			}

			if (localName.equalsIgnoreCase(prelevementsRejTag)) {
				currentCategory.setListPrelevRej(prelevementList);
			}

			if (localName.equalsIgnoreCase(prelevementsCliTag)) {
				currentCategory.setListPrelevCli(prelevementList);
			}

			// The account is created at ComptePrelevements start and is only added to the list
			// once its element closes.
			if (localName.equalsIgnoreCase(comptePrelevementsTag)) {
				categories.add(currentCategory);
			}

			// categories is created once, in startDocument, so every account closed in the
			// document is included.
			if (localName.equalsIgnoreCase(lstComptesTag)) {
				result.setListPrelevement(categories);
			}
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
		result = new Prelevements();
		categories = new ArrayList<PrelevementsListCategories>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// gestion des bornes textBuffer
		textBuffer = new StringBuffer();
		Logger.logTrace("acme banque", "<" + localName + ">");

		// Starting an order allocates a fresh object and raises the flag, so the order's child
		// tags are routed to it.
		if (localName.equalsIgnoreCase(prelevementTag)) {
			currentPrelevement = new OrdrePrelevement();
			inPrelevement = true;
		}

		if (localName.equalsIgnoreCase(comptePrelevementsTag)) {
			currentCategory = new PrelevementsListCategories();
		}

		if (localName.equalsIgnoreCase(prelevementsAttTag)) {
			prelevementList = new ArrayList<OrdrePrelevement>();
		}

		if (localName.equalsIgnoreCase(prelevementsExeTag)) {
			prelevementList = new ArrayList<OrdrePrelevement>();
		}

		if (localName.equalsIgnoreCase(prelevementsRejTag)) {
			prelevementList = new ArrayList<OrdrePrelevement>();
		}

		if (localName.equalsIgnoreCase(prelevementsCliTag)) {
			prelevementList = new ArrayList<OrdrePrelevement>();
		}
	}

}
