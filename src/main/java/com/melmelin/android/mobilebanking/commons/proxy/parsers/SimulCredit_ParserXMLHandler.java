/*
 * Builds a SimulCredit from a SAX parse of a credit-simulation response holding top-level duree
 * and mt values, a grilleFrais grid, a grilleTx grid and txUsure entries. startElement clears the
 * text buffer on each tag, and for a container tag it creates a fresh list or entry object and
 * raises the matching flag. endElement writes the buffered text into whichever object the raised
 * flags point to. Then, for a closing container tag, it appends the finished entry to its list or
 * attaches the list to its parent and lowers the flag. The two grids are set on the credit when
 * they close, while getCredit attaches the txUsure list.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditFrais;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditFraisDuree;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditTx;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditTxDuree;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditTxUsure;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimulCredit_ParserXMLHandler extends DefaultHandler {

	/**
	 * Nom des trucs a parser
	 */
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	/**
	 * dureeMax, dureeMin, libelle, mtMax and mtMin name top-level credit values when no grid is
	 * open; mtMax and mtMin are reused inside DureeFraisPPRetour entries.
	 */
	private final String dureeMaxTag = "dureeMax";
	private final String dureeMinTag = "dureeMin";
	private final String libelleTag = "libelle";
	private final String mtMaxTag = "mtMax";
	private final String mtMinTag = "mtMin";
	private final String grilleFraisTag = "grilleFrais";
	private final String fraisPPRetourTag = "FraisPPRetour";
	private final String dureeFraisPPRetourTag = "DureeFraisPPRetour";
	private final String dureeBorneSupTag = "dureeBorneSup";
	private final String dureeBorneInfTag = "dureeBorneInf";
	private final String pourcentFraisTag = "pourcentFrais";
	private final String mtBorneSupTag = "mtBorneSup";
	private final String mtBorneInfTag = "mtBorneInf";
	private final String grilleTxTag = "grilleTx";
	private final String txPPRetourTag = "TxPPRetour";
	private final String dureeTxPPRetourTag = "DureeTxPPRetour";
	private final String txNominalTag = "txNominal";
	/**
	 * txUsure is both the container of TxUsureRetour entries and the value tag inside each entry;
	 * the flags tell the two apart in endElement.
	 */
	private final String txUsureTag = "txUsure";
	private final String txUsureRetourTag = "TxUsureRetour";
	private final String txUsureAltTag = "txUsure";
	private final String mtPlancherFinanceTag = "mtPlancherFinance";
	private final String mtPlafondFinanceTag = "mtPlafondFinance";
	private final String codeErreurTag="codeErreur";
	private final String messageErreurTag="messageErreur";

	/**
	 * Objet credit a retourné
	 */
	private SimulCredit credit;
	/**
	 * Liste des objets CreditFrais
	 */
	private ArrayList<SimulCreditFrais> fraisList;
	/**
	 * Liste des objets CreditTx
	 */
	private ArrayList<SimulCreditTx> txList;
	/**
	 * Liste des objets creditTxUsure
	 */
	private ArrayList<SimulCreditTxUsure> txUsureList;
	/**
	 * Objet CreditFrais avant ajout a la liste
	 */
	private SimulCreditFrais frais;
	/**
	 * Objet CreditTx avant ajout a la liste
	 */
	private SimulCreditTx tx;
	/**
	 * Objet CreditTxUsure avant ajout a la liste
	 */
	private SimulCreditTxUsure txUsure;
	/**
	 * Liste des objets CreditFraisDuree
	 */
	private ArrayList<SimulCreditFraisDuree> fraisDureeList;
	/**
	 * Liste des objets CreditTxDuree
	 */
	private ArrayList<SimulCreditTxDuree> txDureeList;
	/**
	 * Objet CreditFraisDuree avant ajout a la liste
	 */
	private SimulCreditFraisDuree fraisDuree;
	/**
	 * Objet CreditTxDuree avant ajout a la liste
	 */
	private SimulCreditTxDuree txDuree;

	/**
	 * Flag pour savoir dans quel type on se trouve
	 */
	private boolean inFraisGrille = false;
	/**
	 * Flags are raised in startElement by an opening tag: inFraisGrille and inTxGrille by the grid
	 * tags, inFraisPP and inTxPP by FraisPPRetour and TxPPRetour, inTxUsure and inTxUsureRetour by
	 * txUsure and TxUsureRetour, inTxDureeFlag and inTxDuree by DureeFraisPPRetour and
	 * DureeTxPPRetour.
	 */
	private boolean inTxGrille = false;
	private boolean inTxUsure = false;
	private boolean inFraisPP = false;
	private boolean inTxPP = false;
	private boolean inTxUsureRetour = false;
	private boolean inTxDuree = false;
	private boolean inTxDureeFlag = false;

	/**
	 * Valeur tampon du tag parsé
	 */
	private StringBuffer text;

	/**
	 * Renvoi de l'objet credit
	 */
	public SimulCredit getCredit() {
		// credit is null until startDocument runs. Only txUsureList is attached here; the
		// grilleFrais and grilleTx lists were set in endElement when their grids closed, so a
		// response without those grids leaves them unset by this handler.
		SimulCredit retour = credit;
		retour.setGrilleTxUsure(txUsureList);
		return retour;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String tmp = new String(ch, start, length);
		// SAX may deliver one element's text in several chunks, so chunks are appended to the
		// buffer cleared by startElement.
		text.append(tmp);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace("Simulateur",text.toString() + " </" 
				+ localName.toString() + ">");

		// CodeRetour, LibelleRetour, codeErreur and messageErreur are stored wherever they appear,
		// whatever the flags.
		if (localName.equalsIgnoreCase(codeRetourTag))
			credit.setCodeRetour(text.toString());
		if (localName.equalsIgnoreCase(libelleRetourTag))
			credit.setLibelleRetour(text.toString());

		// Top-level duree and mt values are read only while no grid or txUsure block is open,
		// because inside a grid the same tag names belong to grid entries; for example, mtMax
		// closing inside DureeFraisPPRetour sets the fraisDuree's mtMax, not the credit's.
		if (!(inFraisGrille) && !(inTxGrille) && !(inTxUsure)) {
			if (localName.equalsIgnoreCase(dureeMaxTag))
				credit.setDureeMax(Integer.parseInt(text.toString()));
			if (localName.equalsIgnoreCase(dureeMinTag))
				credit.setDureeMin(Integer.parseInt(text.toString()));
			if (localName.equalsIgnoreCase(libelleTag))
				credit.setLibelle(text.toString());
			if (localName.equalsIgnoreCase(mtMaxTag))
				credit.setMtMax(Long.parseLong(text.toString()));
			if (localName.equalsIgnoreCase(mtMinTag))
				credit.setMtMin(Long.parseLong(text.toString()));
		} else {
			if (inFraisGrille && inFraisPP) {
				if (localName.equalsIgnoreCase(mtBorneSupTag))
					frais.setMtBorneSup(Long.parseLong(text.toString()));

				if (localName.equalsIgnoreCase(mtBorneInfTag))
					frais.setMtBorneInf(Long.parseLong(text.toString()));

				// fraisDuree fields are written only once a DureeFraisPPRetour has opened and
				// created that object.
				if (inTxDureeFlag) {
					if (localName.equalsIgnoreCase(dureeBorneSupTag))
						fraisDuree.setDureeBorneSup(Integer.parseInt(text
								.toString()));
					if (localName.equalsIgnoreCase(dureeBorneInfTag))
						fraisDuree.setDureeBorneInf(Integer.parseInt(text
								.toString()));
					if (localName.equalsIgnoreCase(pourcentFraisTag))
						fraisDuree.setPourcentFrais(Long.parseLong(text
								.toString()));
					if (localName.equalsIgnoreCase(mtMaxTag))
						fraisDuree.setMtMax(Long.parseLong(text.toString()));
					if (localName.equalsIgnoreCase(mtMinTag))
						fraisDuree.setMtMin(Long.parseLong(text.toString()));
				}
			}

			if (inTxGrille && inTxPP) {
				if (localName.equalsIgnoreCase(mtBorneSupTag))
					tx.setMtBorneSup(Long.parseLong(text.toString()));

				if (localName.equalsIgnoreCase(mtBorneInfTag))
					tx.setMtBorneInf(Long.parseLong(text.toString()));

				if (inTxDuree) {
					if (localName.equalsIgnoreCase(dureeBorneSupTag))
						txDuree.setDureeBorneSup(Integer.parseInt(text
								.toString()));
					if (localName.equalsIgnoreCase(dureeBorneInfTag))
						txDuree.setDureeBorneInf(Integer.parseInt(text
								.toString()));
					if (localName.equalsIgnoreCase(txNominalTag))
						txDuree.setTxNominal(Long.parseLong(text.toString()));
				}
			}

			if (inTxUsure && inTxUsureRetour) {
				// Trace for
				// <txUsure><TxUsureRetour><txUsure>5</txUsure></TxUsureRetour></txUsure>: the
				// inner txUsure closes while inTxUsureRetour is true, so 5 goes into the entry and
				// inTxUsure stays raised. TxUsureRetour then adds the entry and lowers
				// inTxUsureRetour, and the outer txUsure closes with that flag low, which lowers
				// inTxUsure.
				if (localName.equalsIgnoreCase(txUsureTag)
						|| localName.equalsIgnoreCase(txUsureAltTag))
					txUsure.setTxUsure(Long.parseLong(text.toString()));
				if (localName.equalsIgnoreCase(mtPlancherFinanceTag))
					txUsure.setMtPlancherFinance(Long.parseLong(text.toString()));
				if (localName.equalsIgnoreCase(mtPlafondFinanceTag))
					txUsure.setMtPlafondFinance(Long.parseLong(text.toString()));
			}
		}

		// Container closes run after the field writes above; these tags are not value tags, so
		// each entry has all its children stored before it is added to the list of its enclosing
		// FraisPPRetour or TxPPRetour.
		if (localName.equalsIgnoreCase(dureeFraisPPRetourTag) && inFraisGrille
				&& inFraisPP) {
			fraisDureeList.add(fraisDuree);
		}
		if (localName.equalsIgnoreCase(dureeTxPPRetourTag) && inTxGrille
				&& inTxPP) {
			txDureeList.add(txDuree);
		}
		if (localName.equalsIgnoreCase(fraisPPRetourTag) && inFraisGrille) {
			// The duration list is attached and the entry stored; startElement creates a new list
			// at the next FraisPPRetour, so entries do not share duration lists.
			frais.setTabFraisDuree(fraisDureeList);
			fraisList.add(frais);
			inFraisPP = false;
		}
		if (localName.equalsIgnoreCase(txPPRetourTag) && inTxGrille) {
			tx.setTxDuree(txDureeList);
			txList.add(tx);
			inTxPP = false;
		}
		if (localName.equalsIgnoreCase(txUsureRetourTag) && inTxUsure) {
			txUsureList.add(txUsure);
			inTxUsureRetour = false;
		}
		// Requiring inTxUsureRetour to be false stops the inner txUsure value tag from ending the
		// outer block.
		if (localName.equalsIgnoreCase(txUsureTag) && !inTxUsureRetour) {
			inTxUsure = false;
		}

		// startElement makes a new list at each grilleFrais, so a second grid in the document
		// replaces the first on the credit.
		if (localName.equalsIgnoreCase(grilleFraisTag)) {
			credit.setGrilleFrais(fraisList);
			inFraisGrille = false;
		}

		if (localName.equalsIgnoreCase(grilleTxTag)) {
			credit.setGrilleTx(txList);
			inTxGrille = false;
		}
		
		if (localName.equalsIgnoreCase(codeErreurTag))
			credit.setCodeErreur(text.toString());
		
		if (localName.equalsIgnoreCase(messageErreurTag))
			credit.setLibelleErreur(text.toString());
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {

		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {

		super.startDocument();

		credit = new SimulCredit();

		txUsureList = new ArrayList<SimulCreditTxUsure>();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Cleared on every opening tag, so a closing tag sees only the text after the last opening
		// tag, which for a leaf element is its own text.
		text = new StringBuffer();
		
		Logger.logTrace("Simulateur", "<" + localName + ">");

		if (localName.equalsIgnoreCase(grilleFraisTag)) {
			fraisList = new ArrayList<SimulCreditFrais>();
			inFraisGrille = true;
		}

		// Entry tags are honoured only inside their grid, and a duration tag only inside its
		// entry; an entry tag outside its grid creates nothing and its children are ignored.
		if (localName.equalsIgnoreCase(fraisPPRetourTag) && inFraisGrille) {
			inFraisPP = true;
			frais = new SimulCreditFrais();
			fraisDureeList = new ArrayList<SimulCreditFraisDuree>();
		}

		if (localName.equalsIgnoreCase(dureeFraisPPRetourTag) && inFraisGrille
				&& inFraisPP) {
			inTxDureeFlag = true;
			fraisDuree = new SimulCreditFraisDuree();
		}

		if (localName.equalsIgnoreCase(grilleTxTag)) {
			txList = new ArrayList<SimulCreditTx>();
			inTxGrille = true;
		}

		if (localName.equalsIgnoreCase(txPPRetourTag) && inTxGrille) {
			inTxPP = true;
			tx = new SimulCreditTx();
			txDureeList = new ArrayList<SimulCreditTxDuree>();
		}

		if (localName.equalsIgnoreCase(dureeTxPPRetourTag) && inTxGrille
				&& inTxPP) {
			inTxDuree = true;
			txDuree = new SimulCreditTxDuree();
		}

		// Raised for both the outer txUsure block and the inner value tag; raising it again while
		// already set changes nothing.
		if (localName.equalsIgnoreCase(txUsureTag))
			inTxUsure = true;

		if (localName.equalsIgnoreCase(txUsureRetourTag) && inTxUsure) {
			inTxUsureRetour = true;
			txUsure = new SimulCreditTxUsure();
		}

	}

}
