/*
 * Builds a PrelevementsByCompte from an XML reply in one SAX pass. startDocument creates the root
 * and four empty lists. A section start tag (PrelevementsAtt, Exe, Rej or Cli) selects one target
 * list, each Prelevement start creates a PrelevementDetail that field tags fill from the buffered
 * text, and each Prelevement end adds it to the selected list. A section's list is attached to the
 * root when that section closes, and tags, text and the getter call are traced to the logger.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.PrelevementDetail;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsByCompte;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PrelevementsByCompte_ParserXMLHandler extends DefaultHandler {
	private PrelevementsByCompte prelevementsByCompte;
	/**
	 * One list per section; all four exist from startDocument, but a list reaches the root only if
	 * its section's closing tag appears.
	 */
	private ArrayList<PrelevementDetail> attenteList, executeList, rejetList, clientList;
	private PrelevementDetail currentPrelevement;
	/**
	 * Replaced on every start tag and never cleared, so a closing tag reads all text since the
	 * latest opening tag.
	 */
	private StringBuffer textBuffer;
	/**
	 * Exactly one flag is true once any section has opened; flags are not cleared on section end,
	 * so a Prelevement after a section closes still goes into that section's list until another
	 * section opens.
	 */
	private boolean inAttenteSection = false;
	private boolean inExecuteSection  = false;
	private boolean inRejetSection = false;
	private boolean inClientSection  = false;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String prelevementsAttTag = "PrelevementsAtt";
	private final String prelevementsExeTag = "PrelevementsExe";
	private final String prelevementsRejTag = "PrelevementsRej";
	private final String prelevementsCliTag = "PrelevementsCli";
	private final String prelevementTag = "Prelevement";
	private final String datePrelevTag = "DatePrelev";
	private final String numCptDebTag = "NumCptDeb";
	private final String idRioSddTag = "IdRioSdd";
	private final String libCreancierTag = "LibCreancier";
	private final String mtPrelevTag = "MtPrelev";
	private final String cdDeviseTag = "CdDevise";
	private final String dateComplementTag = "DateComplement";
	private final String libProduitTag = "LibProduit";
	private final String libCompteTag = "LibCompte";
	private final String libComplementTag = "LibComplement";
	private final String libMotifTag = "LibMotif";
	private final String isSddTag = "IsSDD";

	/**
	 * Null until parsing has started; the same object is returned on every call.
	 */
	public PrelevementsByCompte getPrelevementsByCompte() {
		Logger.logTrace("PrelevementsByCompte", "getDate");
		return this.prelevementsByCompte;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String chaine = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(chaine);
			// Logs the whole buffer so far on every chunk, not only the new chunk.
			Logger.logTrace("PrelevementsByCompte", textBuffer.toString());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Logger.logTrace("PrelevementsByCompte", "</" + localName + ">");
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			prelevementsByCompte.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			prelevementsByCompte.setLibelleRetour(textBuffer.toString());
		}
		// Text that does not match dateFormat raises ParseException and is replaced by the current
		// time, so a bad date never stops the parse.
		if (localName.equalsIgnoreCase(datePrelevTag)) {
			Date date = null;
			try {
				date = dateFormat.parse(textBuffer.toString());
			} catch (ParseException e) {
				date = new Date();
			}
			this.currentPrelevement.setDatePrelev(date);
		}
		if (localName.equalsIgnoreCase(numCptDebTag)) {
			this.currentPrelevement.setNumCptDeb(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(idRioSddTag)) {
			this.currentPrelevement.setIdRioSdd(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libCreancierTag)) {
			this.currentPrelevement.setLibCreancier(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(mtPrelevTag)) {
			// The amount must be a whole number: "1250" gives 1250L, while "12.50" or empty text
			// throws NumberFormatException and ends the parse.
			this.currentPrelevement.setMtPrelev(Long.parseLong(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(cdDeviseTag)) {
			this.currentPrelevement.setCdDevise(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(dateComplementTag)) {
			Date date = null;
			try {
				date = dateFormat.parse(textBuffer.toString());
			} catch (ParseException e) {
				date = new Date();
			}
			this.currentPrelevement.setDateComplement(date);
		}
		if (localName.equalsIgnoreCase(libProduitTag)) {
			this.currentPrelevement.setLibProduit(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libCompteTag)) {
			this.currentPrelevement.setLibCompte(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libComplementTag)) {
			this.currentPrelevement.setLibComplement(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libMotifTag)) {
			this.currentPrelevement.setLibMotif(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(isSddTag)) {
			this.currentPrelevement.setIsSDD(textBuffer.toString());
		}

		// Before any section has opened no flag is set, and the detail is added to no list.
		if (localName.equalsIgnoreCase(prelevementTag)) {
			if(inAttenteSection) {
				attenteList.add(this.currentPrelevement);
			}
			if(inExecuteSection) {
				executeList.add(this.currentPrelevement);
			}
			if(inRejetSection) {
				rejetList.add(this.currentPrelevement);
			}
			if(inClientSection) {
				clientList.add(this.currentPrelevement);
			}
		}
		if (localName.equalsIgnoreCase(prelevementsAttTag)) {
			prelevementsByCompte.setPrelevementsAtt(attenteList);
		}
		if (localName.equalsIgnoreCase(prelevementsExeTag)) {
			prelevementsByCompte.setPrelevementsExe(executeList);
		}
		if (localName.equalsIgnoreCase(prelevementsRejTag)) {
			prelevementsByCompte.setPrelevementsRej(rejetList);
		}
		if (localName.equalsIgnoreCase(prelevementsCliTag)) {
			prelevementsByCompte.setPrelevementsCli(clientList);
		}
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		prelevementsByCompte = new PrelevementsByCompte();
		attenteList = new ArrayList<PrelevementDetail>();
		executeList = new ArrayList<PrelevementDetail>();
		rejetList = new ArrayList<PrelevementDetail>();
		clientList = new ArrayList<PrelevementDetail>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		textBuffer = new StringBuffer();
		Logger.logTrace("GetPrelevementsByCompte", "<" + localName + ">");
		if (localName.equalsIgnoreCase(prelevementTag)) {
			this.currentPrelevement = new PrelevementDetail();
		}
		// Each section start sets its own flag and clears the other three, keeping one target list
		// at a time.
		if (localName.equalsIgnoreCase(prelevementsAttTag)) {
			inAttenteSection = true;
			inExecuteSection = false;
			inRejetSection = false;
			inClientSection = false;
		}
		if (localName.equalsIgnoreCase(prelevementsExeTag)) {
			inAttenteSection = false;
			inExecuteSection = true;
			inRejetSection = false;
			inClientSection = false;
		}
		if (localName.equalsIgnoreCase(prelevementsRejTag)) {
			inAttenteSection = false;
			inExecuteSection = false;
			inRejetSection = true;
			inClientSection = false;
		}
		if (localName.equalsIgnoreCase(prelevementsCliTag)) {
			inAttenteSection = false;
			inExecuteSection = false;
			inRejetSection = false;
			inClientSection = true;
		}
	}

	/**
	 * Initialised with the instance, before any callback; the pattern expects year-month-day, a
	 * literal T, then hours:minutes:seconds, with KK as the 0 to 11 hour field.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'KK:mm:ss");

}
