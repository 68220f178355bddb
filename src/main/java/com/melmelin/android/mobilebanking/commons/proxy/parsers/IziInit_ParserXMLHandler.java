/*
 * SAX handler that builds an InitIzi from an initialisation response made of top-level settings,
 * an InfoIziCash block describing one withdrawal, and accounts each wrapped in a Cpte element.
 * startDocument creates the InitIzi, one DescIzi and an empty account list. startElement resets
 * the text buffer and raises inInfoIziCash, or raises inCpte and creates a new CpteIzi, when those
 * blocks open. endElement routes the buffer to setters by closing-tag name, and a block's closing
 * tag stores the DescIzi or appends the account. getInit attaches the collected accounts before
 * returning.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.izicash.CpteIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.DescIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IziInit_ParserXMLHandler extends DefaultHandler {

	private StringBuffer text;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String tarifRetraitClientTag = "TarfRetrtClnt";
	private final String codeEtatTransTag = "CodeEtatTrans";
	private final String codeEligibiliteAbonnementTag = "CodeEllgAbnn";
	private final String codeTypeSaisieCodePersTag = "CodeTypeSaisCodePers";
	private final String codePersTag = "CodePers";
	private final String montantMiniRetraitTag = "MtMiniRetrt";
	private final String parametrePalierRetraitTag = "ParmPalrRetrt";
	private final String telConseillerTag = "TelConseiller";
	private final String idAgencePrincipaleTag = "IdAgPri";
	private final String infoIziCashTag = "InfoIziCash";
	private final String emptyValue = "";

	private final String idntIziCashTag = "IdntIziCash";
	private final String etatRetraitTag = "EtatRetrt";
	private final String numeroCarteTelephoneTag = "NumrCartTmf";
	private final String numeroCompteTag = "NumrCpte";
	private final String numeroCarteCompteTag = "NumrCrtCpte";
	private final String numeroOperationRetraitTag = "NumrOprtRetrt";
	private final String libelleAgenceGabTag = "LiblAgncGab";
	private final String numeroGabTag = "NumrGab";
	private final String montantRetraitTag = "MtRetrt";
	private final String dateRetraitTag = "DateRetrt";
	private final String dateAnnulationTag = "DateAnnl";
	private final String dateExpirationTag = "DateExpr";
	private final String dateCreationTag = "DateCrtn";

	private final String compteTag = "Cpte";
	private final String nomTitulaireTag = "NomTitl";
	private final String libelleCompteTag = "LiblCpte";
	private final String libelleCarteCompteTag = "LiblCrtCpte";
	private final String soldeCompteTag = "SoldCpte";
	private final String montantMaxiRetraitTag = "MtMaxiRetrt";
	private final String tarifRetraitCompteTag = "TarfRetrtCpte";

	/**
	 * Local date-time with a literal T and seconds, shared by the four DescIzi date fields.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	private InitIzi init;
	private DescIzi descIzi;
	private CpteIzi compte;

	/**
	 * Accounts in document order, one entry per closing Cpte tag.
	 */
	private ArrayList<CpteIzi> comptes;

	/**
	 * Sets init's account list on every call, so the returned InitIzi carries the accounts of the
	 * latest parse.
	 */
	public InitIzi getInit() {
		init.setListeComptes(comptes);
		return this.init;
	}

	/**
	 * True when the buffer holds anything other than whitespace. The numeric setters check it so
	 * that an empty or blank element leaves the field untouched instead of reaching
	 * Integer.parseInt.
	 */
	private boolean hasText() {
		return text.toString().trim().length() > 0;
	}

	/**
	 * Trims before parsing, so " 150\n" gives 150. Text such as "15.5" raises
	 * NumberFormatException, which is not caught here and leaves endElement.
	 */
	private int textAsInt() {
		return Integer.parseInt(text.toString().trim());
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String contents = new String(ch, start, length);
		if (text != null) {
			text.append(contents);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace("banque mobile", text.toString());
		Logger.logTrace("banque mobile", "</" + localName + ">");
		if (localName.equalsIgnoreCase(codeRetourTag))
			init.setCodeRetour(text.toString());
		if (localName.equalsIgnoreCase(libelleRetourTag))
			init.setLibelleRetour(text.toString());
		// This check does not depend on a block flag, so a TarfRetrtClnt inside InfoIziCash sets
		// this top-level tariff and also the DescIzi tariff further down.
		if (localName.equalsIgnoreCase(tarifRetraitClientTag) && hasText())
			init.setTarifRetraitClient(textAsInt());
		if (localName.equalsIgnoreCase(codeEtatTransTag))
			init.setCodeEtatTransaction(Boolean.parseBoolean(text.toString()));
		if (localName.equalsIgnoreCase(codeEligibiliteAbonnementTag))
			init.setCodeEligibiliteAbonnement(Boolean.parseBoolean(text
					.toString()));
		if (localName.equalsIgnoreCase(codeTypeSaisieCodePersTag) && hasText())
			init.setCodeTypeSaisieCodePersonne(textAsInt());
		if (localName.equalsIgnoreCase(codePersTag))
			init.setCodePersonne(text.toString());
		if (localName.equalsIgnoreCase(montantMiniRetraitTag) && hasText())
			init.setMontantMiniRetrait(textAsInt());
		if (localName.equalsIgnoreCase(parametrePalierRetraitTag) && hasText())
			init.setParametrePalierRetrait(textAsInt());
		if (localName.equalsIgnoreCase(telConseillerTag))
			init.setTelephoneConseiller(text.toString());
		if (localName.equalsIgnoreCase(idAgencePrincipaleTag))
			init.setIdentifiantAgencePrincipale(text.toString());
		// Runs before the inInfoIziCash block, so on the closing tag the flag is already false and
		// the tag is not treated as a field. descIzi is created once per document, so a second
		// InfoIziCash block would write into the same object.
		if (localName.equalsIgnoreCase(infoIziCashTag)) {
			inInfoIziCash = false;
			init.setInfoIziCash(descIzi);
		}
		// Several tags here (NumrCpte, NomTitl, LiblCpte, LiblCrtCpte, NumrCrtCpte) also occur
		// inside Cpte, so the block flags decide which object receives them.
		if (inInfoIziCash) {
			if (localName.equalsIgnoreCase(idntIziCashTag))
				descIzi.setIdentifiantIziCash(text.toString());
			if (localName.equalsIgnoreCase(etatRetraitTag) && hasText())
				descIzi.setEtatRetrait(textAsInt());
			if (localName.equalsIgnoreCase(numeroCarteTelephoneTag))
				descIzi.setNumeroCarteTmf(text.toString());
			if (localName.equalsIgnoreCase(numeroCompteTag))
				descIzi.setNumeroCompte(text.toString());
			if (localName.equalsIgnoreCase(numeroCarteCompteTag))
				descIzi.setNumeroCarteCompte(text.toString());
			if (localName.equalsIgnoreCase(numeroOperationRetraitTag))
				descIzi.setNumeroOperationRetrait(text.toString());
			if (localName.equalsIgnoreCase(libelleAgenceGabTag))
				descIzi.setLibelleAgenceGab(text.toString());
			if (localName.equalsIgnoreCase(numeroGabTag))
				descIzi.setNumeroGab(text.toString());
			if (localName.equalsIgnoreCase(montantRetraitTag) && hasText())
				descIzi.setMontantRetrait(textAsInt());
			if (localName.equalsIgnoreCase(tarifRetraitClientTag) && hasText())
				descIzi.setTarifRetraitClient(textAsInt());
			// A date that does not fit dateFormat is skipped, and the field keeps its previous
			// value.
			if (localName.equalsIgnoreCase(dateRetraitTag)) {
				try {
					descIzi.setDateRetrait(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(dateAnnulationTag)) {
				try {
					descIzi.setDateAnnulation(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(dateExpirationTag)) {
				try {
					descIzi.setDateExpiration(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(dateCreationTag)) {
				try {
					descIzi.setDateCreation(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(libelleCompteTag))
				descIzi.setLibelleCompte(text.toString());
			if (localName.equalsIgnoreCase(libelleCarteCompteTag))
				descIzi.setLibelleCarteCompte(text.toString());
			if (localName.equalsIgnoreCase(nomTitulaireTag))
				descIzi.setNomTitulaire(text.toString());
		}
		// On the closing Cpte tag, the CpteIzi created by the matching startElement is appended
		// and inCpte falls. Account fields outside a Cpte element are therefore ignored.
		if (localName.equalsIgnoreCase(compteTag)) {
			comptes.add(compte);
			inCpte = false;
		}
		if (inCpte) {
			if (localName.equalsIgnoreCase(numeroCompteTag))
				compte.setNumeroCompte(text.toString());
			if (localName.equalsIgnoreCase(numeroCarteCompteTag))
				compte.setNumeroCarteCompte(text.toString());
			if (localName.equalsIgnoreCase(nomTitulaireTag))
				compte.setNomTitulaire(text.toString());
			if (localName.equalsIgnoreCase(libelleCompteTag))
				compte.setLibelleCompte(text.toString());
			if (localName.equalsIgnoreCase(libelleCarteCompteTag))
				compte.setLibelleCarteCompte(text.toString());
			// Balance and amounts must be integer strings. Blank values are skipped by hasText,
			// but a non-numeric value raises NumberFormatException.
			if (localName.equalsIgnoreCase(soldeCompteTag) && hasText())
				compte.setSolde(textAsInt());
			if (localName.equalsIgnoreCase(montantMaxiRetraitTag) && hasText())
				compte.setMontantMaxiRetrait(textAsInt());
			if (localName.equalsIgnoreCase(tarifRetraitCompteTag) && hasText())
				compte.setTarifRetraitCompte(textAsInt());
		}
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	/**
	 * Recreates the result, the withdrawal description and the account list, so values from an
	 * earlier parse do not carry into this one.
	 */
	public void startDocument() throws SAXException {
		super.startDocument();
		init = new InitIzi();
		descIzi = new DescIzi();
		comptes = new ArrayList<CpteIzi>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text = new StringBuffer();
		Logger.logTrace("banque mobile", "<" + localName + ">");
		// A new CpteIzi for each Cpte element, so each list entry is a distinct object.
		if (localName.equalsIgnoreCase(compteTag)) {
			compte = new CpteIzi();
			inCpte = true;
		}
		if (localName.equalsIgnoreCase(infoIziCashTag))
			inInfoIziCash = true;
	}

	/**
	 * Each flag is true between the opening and closing tag of its block. The opening tag sets it
	 * and the closing tag clears it, without counting nested occurrences.
	 */
	private boolean inInfoIziCash = false;
	private boolean inCpte = false;
}
