/*
 * SAX handler base that builds card objects as the XML streams by: startElement opens a card, a
 * ListPaiementMobile list or a PaiementMobile, characters collects text, and endElement routes
 * that text by tag to the return code, the open PaiementMobile or the open card. Subclasses choose
 * the card element name, create the card object, decide where finished cards go and supply the
 * result object. State is held across callbacks in card, paiementMobile and paiementMobiles, so
 * one handler instance serves one document at a time.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfosToutesCB;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.PaiementMobile;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Common part of the card answers (GetInfosCB, GetInfosToutesCB, GetInfosCartesPaiement): the
 * return code and label, and one card per card element, each leaf element filling the card field
 * of the same name. Amounts are whole numbers, flags "true" or "false", dates yyyy-MM-dd'T'HH:mm:ss.
 */
abstract class AbstractInfosCB_ParserXMLHandler extends DefaultHandler {

	/**
	 * One instance per handler; SimpleDateFormat keeps internal state while parsing, so it is not
	 * shared.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	protected StringBuffer textBuffer = new StringBuffer();
	protected InfosCB card;
	private PaiementMobile paiementMobile;
	private ArrayList<PaiementMobile> paiementMobiles;

	/** Tag of one card element. */
	protected abstract String cardTag();

	protected abstract InfosCB newCard();

	protected abstract void addCard(InfosCB card);

	protected abstract RetourObject result();

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so they are appended rather than
		// assigned.
		textBuffer.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Reset on each start tag so the end of a leaf sees only that leaf's text; for a container
		// the buffer holds only text after its last child's start tag, which no branch reads.
		textBuffer = new StringBuffer();
		// Tag names match without regard to case here and in the first checks of endElement, but
		// the switches in endPaiementMobile and setCardField compare exactly.
		if (localName.equalsIgnoreCase(cardTag())) {
			card = newCard();
		} else if (localName.equalsIgnoreCase("ListPaiementMobile")) {
			paiementMobiles = new ArrayList<PaiementMobile>();
		} else if (localName.equalsIgnoreCase("PaiementMobile")) {
			paiementMobile = new PaiementMobile();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = textBuffer.toString();
		// The return code and label go to result() wherever they appear, even inside a card,
		// because these checks come first.
		if (localName.equalsIgnoreCase("CodeRetour")) {
			result().setCodeRetour(text);
		} else if (localName.equalsIgnoreCase("LibelleRetour")) {
			result().setLibelleRetour(text);
		} else if (localName.equalsIgnoreCase(cardTag())) {
			addCard(card);
			card = null;
		} else if (paiementMobile != null) {
			endPaiementMobile(localName, text);
		} else if (localName.equalsIgnoreCase("ListPaiementMobile") && card != null) {
			card.setListPaiementMobile(paiementMobiles);
		} else if (card != null) {
			try {
				setCardField(localName, text);
			} catch (NumberFormatException | ParseException e) {
				// Example: MtEncours with text 12.50 makes Long.parseLong throw, and parsing stops
				// with a SAXException whose message is MtEncours: 12.50.
				throw new SAXException(localName + ": " + text, e);
			}
		}
	}

	private void endPaiementMobile(String tag, String text) {
		switch (tag) {
			// Tags not listed are ignored; closing PaiementMobile adds the object to the list made
			// at the latest ListPaiementMobile start.
			case "IdntSuppCart": paiementMobile.setIdntSuppCart(text); break;
			case "IdtGestrPortfCart": paiementMobile.setIdtGestrPortfCart(text); break;
			case "IndicElgbSuppCartPort": paiementMobile.setIndicElgbSuppCartPort(text); break;
			case "IndicEnrlCartPortf": paiementMobile.setIndicEnrlCartPortf(text); break;
			case "PaiementMobile":
				paiementMobiles.add(paiementMobile);
				paiementMobile = null;
				break;
		}
	}

	private void setCardField(String tag, String text) throws ParseException {
		switch (tag) {
			case "CodeDeviseEncours": card.setCodeDeviseEncours(text); return;
			case "CodeSensEncours": card.setCodeSensEncours(text); return;
			case "CodeVisuelCarte": card.setCodeVisuelCarte(text); return;
			case "ConseilsPratiques": card.setConseilsPratiques(text); return;
			case "DateExpiration": card.setDateExpiration(text); return;
			case "DetailPlusCarte": card.setDetailPlusCarte(text); return;
			case "IntegreForfait": card.setIntegreForfait(text); return;
			case "LibCarte": card.setLibCarte(text); return;
			case "LibInterneCpte": card.setLibInterneCpte(text); return;
			case "LibNumCarte": card.setLibNumCarte(text); return;
			case "LibNumCarteIncomplet": card.setLibNumCarteIncomplet(text); return;
			case "LibNumCarteVisible": card.setLibNumCarteVisible(text); return;
			case "LibPerdPaie": card.setLibPerdPaie(text); return;
			case "LibPerdPaieFrnc": card.setLibPerdPaieFrnc(text); return;
			case "LibPerdPaieIntr": card.setLibPerdPaieIntr(text); return;
			case "LibPerdRetrtFrnc": card.setLibPerdRetrtFrnc(text); return;
			case "LibPerdRetrtGlbl": card.setLibPerdRetrtGlbl(text); return;
			case "LibPerdRetrtIntb": card.setLibPerdRetrtIntb(text); return;
			case "LibPerdRetrtIntr": card.setLibPerdRetrtIntr(text); return;
			case "LibTitreCarte": card.setLibTitreCarte(text); return;
			case "LibTypeDebitCarte": card.setLibTypeDebitCarte(text); return;
			case "LiePortefeuilleVME": card.setLiePortefeuilleVME(text); return;
			case "NumrContCart": card.setNumrContCart(text); return;
			case "NumrRibCpte": card.setNumrRibCpte(text); return;
			// Boolean.parseBoolean never throws: any text other than true in any case, empty text
			// included, gives false.
			case "EtatActivationVad": card.setEtatActivationVad(Boolean.parseBoolean(text)); return;
			case "IndicInhbVad": card.setIndicInhbVad(Boolean.parseBoolean(text)); return;
			// Amounts must be whole numbers; empty text or a decimal point throws
			// NumberFormatException.
			case "MtEncours": card.setMtEncours(Long.parseLong(text)); return;
			case "MtPlfnPaie": card.setMtPlfnPaie(Long.parseLong(text)); return;
			case "MtPlfnPaieEtrn": card.setMtPlfnPaieEtrn(Long.parseLong(text)); return;
			case "MtPlfnPaieFrnc": card.setMtPlfnPaieFrnc(Long.parseLong(text)); return;
			case "MtPlfnRetrt": card.setMtPlfnRetrt(Long.parseLong(text)); return;
			case "MtPlfnRetrtEtrn": card.setMtPlfnRetrtEtrn(Long.parseLong(text)); return;
			case "MtPlfnRetrtGlbl": card.setMtPlfnRetrtGlbl(Long.parseLong(text)); return;
			case "MtPlfnRetrtIntr": card.setMtPlfnRetrtIntr(Long.parseLong(text)); return;
		}
		// Each matched tag above returns, so only unmatched tags get here; for cards that are not
		// InfosToutesCB they are dropped.
		if (!(card instanceof InfosToutesCB)) return;
		InfosToutesCB toutes = (InfosToutesCB) card;
		switch (tag) {
			case "IndicActvServDons": toutes.setIndicActvServDons(text); break;
			case "IndicElglGeob": toutes.setIndicElglGeob(text); break;
			case "CodeActvGeob": toutes.setCodeActvGeob(text); break;
			case "CodeEtatSuppCart": toutes.setCodeEtatSuppCart(text); break;
			case "CodeStttSuppCart": toutes.setCodeStttSuppCart(text); break;
			case "NumrCartSuiv": toutes.setNumrCartSuiv(text); break;
			case "CodeMotfOppoCartMyss": toutes.setCodeMotfOppoCartMyss(text); break;
			case "CodeEtatCarte": toutes.setCodeEtatCarte(text); break;
			// Dates must follow dateFormat's pattern, or the ParseException is wrapped into a
			// SAXException by endElement.
			case "DateInhbVad": toutes.setDateInhbVad(dateFormat.parse(text)); break;
			case "DateFabrAuPlusTard": toutes.setDateFabrAuPlusTard(dateFormat.parse(text)); break;
			case "DatePrsEnCpteOppo": toutes.setDatePrsEnCpteOppo(dateFormat.parse(text)); break;
			case "HeurInhbVad": toutes.setHeurInhbVad(Long.parseLong(text)); break;
			case "NumrRefrOppo": toutes.setNumrRefrOppo(Long.parseLong(text)); break;
			case "MtReslAutrRetrt": toutes.setMtReslAutrRetrt(Long.parseLong(text)); break;
			case "MtReslAutrAutrOpe": toutes.setMtReslAutrAutrOpe(Long.parseLong(text)); break;
			case "IndicRempCartOppoVol": toutes.setIndicRempCartOppoVol(Boolean.parseBoolean(text)); break;
			case "IndicRempCartSurOppoPert": toutes.setIndicRempCartSurOppoPert(Boolean.parseBoolean(text)); break;
			case "IndRempCartOppoFrd0": toutes.setIndRempCartOppoFrd0(Boolean.parseBoolean(text)); break;
			case "IndRempCartOppoFrd1": toutes.setIndRempCartOppoFrd1(Boolean.parseBoolean(text)); break;
			case "IndRempCartSurOppNonParv": toutes.setIndRempCartSurOppNonParv(Boolean.parseBoolean(text)); break;
			case "IndRempCartSurOppoVolCs": toutes.setIndRempCartSurOppoVolCs(Boolean.parseBoolean(text)); break;
			case "IndRempCartOppoPertCs": toutes.setIndRempCartOppoPertCs(Boolean.parseBoolean(text)); break;
		}
	}
}
