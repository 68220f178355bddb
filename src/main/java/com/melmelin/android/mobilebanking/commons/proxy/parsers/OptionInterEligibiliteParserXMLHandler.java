/*
 * Fills an OIEligibilite from an eligibility response: the return code and label, the client
 * flags, settings reached through getParamCaisse, a list of OIFormule entries and a list of
 * OICompteEligible entries. startDocument creates the result and both empty lists. startElement
 * resets the text buffer and, on an OIFormule or OICompteEligible opening tag, creates a new entry
 * and sets the matching in-flag. endElement stores the buffered text by closing tag name and, on
 * an entry's closing tag, appends the entry to its list and clears the flag. getEligibilite passes
 * the lists to the result and is meant to be called after parsing.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIFormule;
import com.melmelin.android.mobilebanking.commons.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OptionInterEligibiliteParserXMLHandler extends DefaultHandler {
	private String codeTag = "CodeRetour";
	private String libelleTag = "LibelleRetour";
	private OIEligibilite eligibilite;

	/**
	 * True between an OIFormule start tag and its end tag; it gates the formula fields, so a
	 * Libelle outside a formula is not written into one.
	 */
	private boolean inFormule;
	/**
	 * True between OICompteEligible tags, gating account fields such as NumCpt in the same way.
	 */
	private boolean inCompte;
	/**
	 * Formula being filled: it is replaced at each OIFormule start tag and added to formules at
	 * the matching end tag.
	 */
	private OIFormule formule;
	/**
	 * Account being filled: it is replaced at each OICompteEligible start tag and added to comptes
	 * at the matching end tag.
	 */
	private OICompteEligible compte;
	private ArrayList<OIFormule> formules;
	private ArrayList<OICompteEligible> comptes;
	private StringBuilder buffer;
	/**
	 * Matches timestamps with a literal T between the date and the time; only
	 * DateSouscriptionProduitDetenu uses it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	public OIEligibilite getEligibilite() {
		// The call chains on getParamCaisse directly, so that getter must return an object here,
		// as it must for every settings tag in endElement.
		eligibilite.getParamCaisse().setLstFormules(formules);
		eligibilite.setLstCompteEligible(comptes);
		return eligibilite;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks are appended because one element's text can arrive across several calls; text
		// seen before the first start tag is dropped, since no buffer exists yet.
		String caraInfo = new String(ch, start, length);
		// ajoute un cara au buffer
		if (buffer != null) {
			buffer.append(caraInfo);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Every check in this method runs for each closing tag; names are compared ignoring case,
		// and only the checks that match act.
		if (localName.equalsIgnoreCase(codeTag)) {
			eligibilite.setCodeRetour(buffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleTag)) {
			eligibilite.setLibelleRetour(buffer.toString());
		}

		if (localName.equalsIgnoreCase("IsCLientEligible")) {
			// A flag becomes true only when the text equals true ignoring case, so TRUE gives
			// true, while 1, yes or an empty element give false.
			eligibilite.setEstEligible(buffer.toString().compareToIgnoreCase(
					"true") == 0 ? true : false);
		}
		if (localName.equalsIgnoreCase("IsExtensionPremium")) {
			eligibilite.setEstPremium(buffer.toString().compareToIgnoreCase(
					"true") == 0 ? true : false);
		}
		if (localName.equalsIgnoreCase("IsMineur")) {
			eligibilite.setEstMineur(buffer.toString().compareToIgnoreCase(
					"true") == 0 ? true : false);
		}

		if (localName.equalsIgnoreCase("OptionActive")) {
			// These settings go onto the object returned by getParamCaisse rather than onto the
			// result itself.
			eligibilite.getParamCaisse().setOIActif(
					buffer.toString().compareToIgnoreCase("true") == 0 ? true
							: false);
		}

		if (localName.equalsIgnoreCase("VisaActif")) {
			eligibilite.getParamCaisse().setVisaActif(
					buffer.toString().compareToIgnoreCase("true") == 0 ? true
							: false);
		}

		if (localName.equalsIgnoreCase("GestionFormuleActif")) {
			eligibilite.getParamCaisse().setGestionFormuleActif(
					buffer.toString().compareToIgnoreCase("true") == 0 ? true
							: false);
		}
		if (localName.equalsIgnoreCase("AccueilTitre")) {
			eligibilite.getParamCaisse().setAccueilTitre(buffer.toString());
		}
		if (localName.equalsIgnoreCase("AccueilDetail")) {
			eligibilite.getParamCaisse().setAccueilDetail(buffer.toString());
		}
		if (localName.equalsIgnoreCase("InfoRetraits")) {
			eligibilite.getParamCaisse().setInfoRetraits(buffer.toString());
		}
		if (localName.equalsIgnoreCase("InfoPaiements")) {
			eligibilite.getParamCaisse().setInfoPaiements(buffer.toString());
		}
		if (localName.equalsIgnoreCase("InfoVirements")) {
			eligibilite.getParamCaisse().setInfoVirements(buffer.toString());
		}
		if (localName.equalsIgnoreCase("Conditions")) {
			eligibilite.getParamCaisse().setConditions(
					buffer.toString());

		}
		if (localName.equalsIgnoreCase("raisonMSI")) {
			eligibilite.getParamCaisse().setRaisonMsi(buffer.toString());
		}
		if (localName.equalsIgnoreCase("urlTarification")) {
			eligibilite.getParamCaisse().setUrlTarification(buffer.toString());
		}
		if (localName.equalsIgnoreCase("urlConditionsGenerales")) {
			eligibilite.getParamCaisse().setUrlConditionsGenerales(buffer.toString());
		}
		// Formula fields are stored only while inFormule is set, so tags with the same name
		// outside an OIFormule, such as a top-level Libelle, are ignored.
		if (localName.equalsIgnoreCase("IdFormule") && inFormule) {
			formule.setIdFormule(buffer.toString());
		}
		if (localName.equalsIgnoreCase("Libelle") && inFormule) {
			formule.setLibelle(buffer.toString());
		}
		if (localName.equalsIgnoreCase("NbRetraits") && inFormule) {
			formule.setNbRetraits(buffer.toString());
		}
		if (localName.equalsIgnoreCase("NbPaiements") && inFormule) {
			formule.setNbPaiements(buffer.toString());
		}
		if (localName.equalsIgnoreCase("NbVirements") && inFormule) {
			formule.setNbVirements(buffer.toString());
		}
		if (localName.equalsIgnoreCase("DureeEngagement") && inFormule) {
			formule.setDureeEngagement(buffer.toString());

		}
		if (localName.equalsIgnoreCase("Tarif") && inFormule) {
			formule.setTarif(buffer.toString());

		}
		if (localName.equalsIgnoreCase("TarifJeune") && inFormule) {
			formule.setTarifJeune(buffer.toString());

		}
		if (localName.equalsIgnoreCase("TarifDemarrage") && inFormule) {
			formule.setTarifDemarrage(buffer.toString());
		}
		if (localName.equalsIgnoreCase("TarifDuree") && inFormule) {
			formule.setTarifDuree(buffer.toString());
		}
		if (localName.equalsIgnoreCase("OIFormule")) {
			// The formula is added when its own closing tag arrives, so a response with two
			// OIFormule elements yields a list of two.
			formules.add(formule);
			inFormule = false;
		}

		// Account fields are written only inside an OICompteEligible, in the same way as the
		// formula fields above.
		if (localName.equalsIgnoreCase("NumCpt") && inCompte) {

			compte.setNum(buffer.toString());

		}
		if (localName.equalsIgnoreCase("LibCpt") && inCompte) {

			compte.setLib(buffer.toString());

		}
		if (localName.equalsIgnoreCase("TitCpt") && inCompte) {

			compte.setTit(buffer.toString());

		}

		if (localName.equalsIgnoreCase("OICompteEligible")) {
			// Adding the account and clearing inCompte before the NoOffreAvenant and
			// IdeGpsProduitDetenu checks has no effect on them, because those checks act only on
			// their own closing tags.
			comptes.add(compte);
			inCompte = false;
		}

		if (localName.equalsIgnoreCase("NoOffreAvenant") && inCompte) {

			compte.setNoOffreAvenant(buffer.toString());

		}

		if (localName.equalsIgnoreCase("IdeGpsProduitDetenu") && inCompte) {

			compte.setIdeGpsProduitDetenu(buffer.toString());

		}

		// The outer check is not gated on inCompte: an empty element is skipped, the text is
		// parsed, and the date is stored only inside an account, while a parse failure is logged
		// and leaves the field unset.
		if (localName.equalsIgnoreCase("DateSouscriptionProduitDetenu")) {

			Date date;
			try {
				if (buffer.toString().length() > 0) {
					date = dateFormat.parse(buffer.toString());
					if (inCompte) {
						compte.setDateSouscriptionProduitDetenu(date);
					}
				}
			} catch (ParseException e) {
				LogUtils.Companion.logError("", e.getMessage());
			}

		}

		/* Flags avenants */
		if (localName.equalsIgnoreCase("IsSouscriptionFormule1Permise")
				&& inCompte) {

			// The subscription, substitution and closure permissions below all use the same
			// true-ignoring-case rule as the client flags, and all apply only inside an account.
			compte.setIsSouscriptionFormule1Permise(buffer.toString()
					.compareToIgnoreCase("true") == 0 ? true : false);

		}

		if (localName.equalsIgnoreCase("IsSouscriptionFormule2Permise")
				&& inCompte) {

			compte.setIsSouscriptionFormule2Permise(buffer.toString()
					.compareToIgnoreCase("true") == 0 ? true : false);

		}

		if (localName.equalsIgnoreCase("IsSouscriptionFormule3Permise")
				&& inCompte) {

			compte.setIsSouscriptionFormule3Permise(buffer.toString()
					.compareToIgnoreCase("true") == 0 ? true : false);

		}

		if (localName
				.equalsIgnoreCase("IsSubstitutionFormule1VersFormule2Permise")
				&& inCompte) {

			compte.setIsSubstitutionFormule1VersFormule2Permise(buffer
					.toString().compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName
				.equalsIgnoreCase("IsSubstitutionFormule1VersFormule3Permise")
				&& inCompte) {

			compte.setIsSubstitutionFormule1VersFormule3Permise(buffer
					.toString().compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName
				.equalsIgnoreCase("IsSubstitutionFormule2VersFormule3Permise")
				&& inCompte) {

			compte.setIsSubstitutionFormule2VersFormule3Permise(buffer
					.toString().compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName
				.equalsIgnoreCase("IsSubstitutionFormule2VersFormule1Permise")
				&& inCompte) {

			compte.setIsSubstitutionFormule2VersFormule1Permise(buffer
					.toString().compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName
				.equalsIgnoreCase("IsSubstitutionFormule3VersFormule1Permise")
				&& inCompte) {

			compte.setIsSubstitutionFormule3VersFormule1Permise(buffer
					.toString().compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName
				.equalsIgnoreCase("IsSubstitutionFormule3VersFormule2Permise")
				&& inCompte) {

			compte.setIsSubstitutionFormule3VersFormule2Permise(buffer
					.toString().compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName.equalsIgnoreCase("IsClotureFormule1Permise")
				&& inCompte) {

			compte.setIsClotureFormule1Permise(buffer.toString()
					.compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName.equalsIgnoreCase("IsClotureFormule2Permise")
				&& inCompte) {

			compte.setIsClotureFormule2Permise(buffer.toString()
					.compareToIgnoreCase("true") == 0 ? true : false);
		}

		if (localName.equalsIgnoreCase("IsClotureFormule3Permise")
				&& inCompte) {

			compte.setIsClotureFormule3Permise(buffer.toString()
					.compareToIgnoreCase("true") == 0 ? true : false);
		}

	}



	public void startDocument() throws SAXException {
		super.startDocument();
		// All three objects are recreated for each document, so a reused handler starts again from
		// empty lists.
		eligibilite = new OIEligibilite();
		formules = new ArrayList<OIFormule>();
		comptes = new ArrayList<OICompteEligible>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// ouverture d'un nouveau buffer
		buffer = new StringBuilder();
		// A new entry is created at each opening tag, so values from the previous formula do not
		// carry into the next one.
		if (localName.equalsIgnoreCase("OIFormule")) {
			formule = new OIFormule();
			inFormule = true;
		}
		// The same applies to accounts: each OICompteEligible gets its own object before any of
		// its fields are read.
		if (localName.equalsIgnoreCase("OICompteEligible")) {
			inCompte = true;
			compte = new OICompteEligible();
		}

	}
}
