/*
 * Builds a MaSituation from a SAX parse of an account-situation response. startDocument creates
 * the situation and its account list. startElement opens a SituationCompte with its own
 * forecast-operation list, a PreviOp, or an eligible-accounts list, and resets the text buffer.
 * endElement stores the buffered text in the situation, the current account or the current
 * operation. Two flags tell endElement whether it is inside an operation or an eligible-accounts
 * list. getSituation must be called after the parse, because it attaches the account list at that
 * moment.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.MaSituation;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.PreviOp;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.SituationCompte;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MaSituation_ParserXMLHandler extends DefaultHandler {

	private MaSituation situation;

	/**
	 * Every SituationCompte is appended when its end tag is seen, in document order.
	 */
	private ArrayList<SituationCompte> situations; 
	
	private SituationCompte currentAccount;
	
	/**
	 * Replaced at each SituationCompte start, so each account keeps only its own forecast
	 * operations.
	 */
	private ArrayList<PreviOp> previOps;
	
	private PreviOp currentPrevi;
	
	/**
	 * True between OprtPrevCpt start and end. It makes DateOprt, LiblOprt and the other operation
	 * tags fill currentPrevi only inside an operation, so a same-named tag elsewhere is ignored.
	 */
	private boolean inPrevi;
	
	private StringBuffer textBuffer;

	/**
	 * True while inside ListeCptesEligibles, so only "string" children there are taken as eligible
	 * account entries.
	 */
	private boolean inEligibleAccounts;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	
	private final String situationCompteTag = "SituationCompte";
		private final String libInterneCompteTag= "LibInterneCpte";
		private final String libCompteReduitTag = "LibCpteReduit";
		private final String dateSoldCompteTag = "DateSoldCpte";
		private final String montantSoldCompteTag = "MtSoldCpte";
		private final String codeSensSoldCompteTag = "CodeSensSoldCpte";
		private final String codeDeviseSoldCompteTag = "CodeDeviseSoldCpte";
		private final String montantSoldPrevTag = "MtSoldPrev";
		private final String dateSoldPrevTag = "DateSoldPrev";
		private final String codeSensSoldPrevTag = "CodeSensSoldPrev";
		private final String codeDeviseSoldPrevTag = "CodeDeviseSoldPrev";	
		
		private final String oprtPrevComptTag = "OprtPrevCpt";
	private final String eligibleAccountsListTag = "ListeCptesEligibles";
		private final String dateOprtTag = "DateOprt";
		private final String libOprtTag = "LiblOprt";
		private final String montantOprtTag = "MtOprt";
		private final String sensOprtTag = "SensOprt";
		private final String refrOprtTag = "RefrOprt";
		private final String codeTypeEcritTag = "CodeTypeEcrit";
		private final String codeDeviseTag = "CodeDevise";
		private final String codeTypeOpTag = "CodeTypeOp";
		private final String opeIdTag = "OpeId";
		
		private final String mttDecouvertTag = "MttDecouvert";
		private final String codeDeviseDecouvertTag = "CodeDeviseDecouvert";
		private final String horsAbonnementTag = "HorsAbonnemt";
		private final String montantEncoursMTag = "MtEncoursM";
		private final String codeSensEncoursMTag = "CodeSensEncoursM";

		
	/**
	 * Parses plain dates such as 2021-03-12; text of any other shape fails with ParseException.
	 */
	private SimpleDateFormat dateFormat;
	
	
	public MaSituation_ParserXMLHandler() {
		super();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}
	
	/**
	 * Stores the account list in the situation on each call. Before startDocument, situation is
	 * null.
	 */
	public MaSituation getSituation() {
		situation.setListeSituationCompte(situations);
		return situation;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		String text = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(text);
		}
	}
	
	/**
	 * Account fields need currentAccount, created at SituationCompte start, so those tags are
	 * expected inside a SituationCompte.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		Logger.logTrace("banking", textBuffer.toString());
		Logger.logTrace("banking", "</" + localName + ">");
		if(localName.equalsIgnoreCase(codeRetourTag)) {
			situation.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			situation.setLibelleRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libInterneCompteTag)) {
			currentAccount.setLibInterneCpte(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libCompteReduitTag)) {
			currentAccount.setLibCpteReduit(textBuffer.toString());
		}
		// An unparseable date is swallowed and the setter is skipped, leaving the account's date
		// as it was.
		if (localName.equalsIgnoreCase(dateSoldCompteTag)) {
			try {
				currentAccount.setDateSoldCpte(dateFormat.parse(textBuffer.toString()));
			} catch (ParseException e) {}
		}
		// Long.parseLong is not guarded here, so empty or non-numeric amount text throws
		// NumberFormatException and ends the parse.
		if (localName.equalsIgnoreCase(montantSoldCompteTag)) {
			currentAccount.setMtSoldCpte(Long.parseLong(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(codeSensSoldCompteTag)) {
			currentAccount.setCodeSensSoldCpte(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(codeDeviseSoldCompteTag)) {
			currentAccount.setCodeDeviseSoldCpte(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(montantSoldPrevTag)) {
			currentAccount.setMtSoldPrev(Long.parseLong(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(mttDecouvertTag)) {
			currentAccount.setMtDecouvert(Long.parseLong(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(codeDeviseDecouvertTag)) {
			currentAccount.setCodeDeviseDecouvert(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(horsAbonnementTag)) {
			// Boolean.parseBoolean gives true only for "true" in any case; "1" or "yes" become
			// false.
			currentAccount.setHorsAbonnemt(Boolean.parseBoolean(textBuffer.toString()));
		}
		// Empty MtEncoursM text, for example <MtEncoursM/>, gives a null amount; "1500" gives
		// 1500L.
		if (localName.equalsIgnoreCase(montantEncoursMTag)) {
			if (textBuffer.toString() != null && textBuffer.toString().length() > 0)
				currentAccount.setMtEncoursM(Long.valueOf(Long.parseLong(textBuffer.toString())));
			else
				currentAccount.setMtEncoursM((Long) null);
		}
		if (localName.equalsIgnoreCase(codeSensEncoursMTag)) {
			currentAccount.setCodeSensEncoursM(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(dateSoldPrevTag)) {
			try {
				currentAccount.setDateSoldPrev(dateFormat.parse(textBuffer.toString()));
			} catch (ParseException e) {}
		}
		if (localName.equalsIgnoreCase(codeSensSoldPrevTag)) {
			currentAccount.setCodeSensSoldPrev(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(codeDeviseSoldPrevTag)) {
			currentAccount.setCodeDeviseSoldPrev(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(dateOprtTag) && inPrevi) {
			try {
				currentPrevi.setDateOprt(dateFormat.parse(textBuffer.toString()));
			} catch (ParseException e) {}
		}
		if (localName.equalsIgnoreCase(libOprtTag) && inPrevi) {
			currentPrevi.setLiblOprt(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(opeIdTag) && inPrevi) {
			currentPrevi.setIdOpPlanifiee(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(montantOprtTag) && inPrevi) {
			currentPrevi.setMtOprt(Long.parseLong(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(codeDeviseTag) && inPrevi) {
			currentPrevi.setCodeDevise(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(sensOprtTag) && inPrevi) {
			currentPrevi.setSensOprt(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(refrOprtTag) && inPrevi) {
			currentPrevi.setRefrOprt(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(codeTypeEcritTag) && inPrevi) {
			currentPrevi.setCodeTypeEcrit(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(codeTypeOpTag) && inPrevi) {
			currentPrevi.setCodeTypeOp(textBuffer.toString());
		}
		// Closing the operation adds it to the current account's list and clears inPrevi, so later
		// operation-named tags are ignored until the next OprtPrevCpt.
		if (localName.equalsIgnoreCase(oprtPrevComptTag)) {
			previOps.add(currentPrevi);
			inPrevi = false;
		}
		// The account closes after its operations, so the list attached here already holds them
		// all.
		if (localName.equalsIgnoreCase(situationCompteTag)) {
			currentAccount.setListOprtPrevCpt(previOps);
			situations.add(currentAccount);
		}
		// Each <string> inside the eligible list adds one account entry. Two identical entries are
		// both kept.
		if (inEligibleAccounts && localName.equalsIgnoreCase("string")) {
			currentAccount.getListeCptesEligibles().add(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(eligibleAccountsListTag)) {
			inEligibleAccounts = false;
		}
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		situation = new MaSituation();
		situations = new ArrayList<SituationCompte>();
	}

	/**
	 * The chain checks at most one of the three container tags per element. Other tags only reset
	 * the buffer.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		textBuffer = new StringBuffer();
		Logger.logTrace("banking", "<" + localName + ">");
		if (localName.equalsIgnoreCase(situationCompteTag)) {
			currentAccount = new SituationCompte();
			previOps = new ArrayList<PreviOp>();
		} else 
		if (localName.equalsIgnoreCase(oprtPrevComptTag)) {
			currentPrevi = new PreviOp();
			inPrevi = true;
		} else
		if (localName.equalsIgnoreCase(eligibleAccountsListTag)) {
			// Needs a current account, so ListeCptesEligibles is expected inside a
			// SituationCompte.
			currentAccount.setListeCptesEligibles(new ArrayList<String>());
			inEligibleAccounts = true;
		}
	}
}
