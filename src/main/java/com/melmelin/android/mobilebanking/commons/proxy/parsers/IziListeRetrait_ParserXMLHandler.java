/*
 * SAX handler that builds a RetraitListeIzi from a withdrawal-list response whose DescIziCash
 * entries are grouped under RetraitExpires, RetraitAnnules and RetraitValides. Opening a group tag
 * raises that group's flag and starts a new list. Opening DescIziCash creates a DescIzi and raises
 * inDescIzi. Field tags inside an entry copy the text buffer into the current DescIzi, and the
 * closing DescIziCash tag stamps EXPIRE, ANNULE or VALIDE from the raised group flag and appends
 * the entry to that group's list. getListe attaches the three lists to the result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.izicash.DescIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitListeIzi;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IziListeRetrait_ParserXMLHandler extends DefaultHandler {

	private StringBuffer text;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String retraitExpiresTag = "RetraitExpires";
	private final String retraitAnnulesTag = "RetraitAnnules";
	private final String retraitValidesTag = "RetraitValides";
	private final String descIziCashTag = "DescIziCash";

	private final String idntIziCashTag = "IdntIziCash";
	private final String etatRetraitTag = "EtatRetrt";
	private final String numeroCarteTelephoneTag = "NumrCartTmf";
	private final String numeroCompteTag = "NumrCpte";
	private final String numeroCarteCompteTag = "NumrCrtCpte";
	private final String numeroOperationRetraitTag = "NumrOprtRetrt";
	private final String libelleAgenceGabTag = "LiblAgncGab";
	private final String numeroGabTag = "NumrGab";
	private final String montantRetraitTag = "MtRetrt";
	private final String tarifRetraitClientTag = "TarfRetrtClnt";
	private final String dateRetraitTag = "DateRetrt";
	private final String dateAnnulationTag = "DateAnnl";
	private final String dateExpirationTag = "DateExpr";
	private final String dateCreationTag = "DateCrtn";
	private final String libelleCompteTag = "LiblCpte";
	private final String libelleCarteCompteTag = "LiblCrtCpte";
	private final String nomTitulaireTag = "NomTitl";

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	private RetraitListeIzi liste;
	private DescIzi desc;

	/**
	 * Each list is created only when its group tag opens, so a group absent from the response
	 * leaves its list null, and getListe passes that null on.
	 */
	private ArrayList<DescIzi> retraitsExpires;
	private ArrayList<DescIzi> retraitsAnnules;
	private ArrayList<DescIzi> retraitsValides;

	public RetraitListeIzi getListe() {
		liste.setListeDescIziExpires(retraitsExpires);
		liste.setListeDescIziAnnules(retraitsAnnules);
		liste.setListeDescIziValides(retraitsValides);
		return this.liste;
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
			liste.setCodeRetour(text.toString());
		if (localName.equalsIgnoreCase(libelleRetourTag))
			liste.setLibelleRetour(text.toString());
		// The group flags fall only on their own closing tags further down, so they stay raised
		// for every entry inside the group when its type is stamped here.
		if (localName.equalsIgnoreCase(descIziCashTag)) {
			if (inRetraitExpires) {
				desc.setTypeOperation("EXPIRE");
				retraitsExpires.add(desc);
			}
			if (inRetraitAnnules) {
				desc.setTypeOperation("ANNULE");
				retraitsAnnules.add(desc);
			}
			if (inRetraitValides) {
				desc.setTypeOperation("VALIDE");
				retraitsValides.add(desc);
			}
			// Cleared after the entry is filed, so the inDescIzi block below does not treat the
			// closing DescIziCash tag as a field.
			inDescIzi = false;
		}
		if (inDescIzi) {
			if (localName.equalsIgnoreCase(idntIziCashTag))
				desc.setIdentifiantIziCash(text.toString());
			// The text goes to Integer.parseInt untrimmed: "3" gives 3, while an empty element or
			// " 3" raises NumberFormatException out of endElement. MtRetrt and TarfRetrtClnt below
			// work the same way.
			if (localName.equalsIgnoreCase(etatRetraitTag))
				desc.setEtatRetrait(Integer.parseInt(text.toString()));
			if (localName.equalsIgnoreCase(numeroCarteTelephoneTag))
				desc.setNumeroCarteTmf(text.toString());
			if (localName.equalsIgnoreCase(numeroCompteTag))
				desc.setNumeroCompte(text.toString());
			if (localName.equalsIgnoreCase(numeroCarteCompteTag))
				desc.setNumeroCarteCompte(text.toString());
			if (localName.equalsIgnoreCase(numeroOperationRetraitTag))
				desc.setNumeroOperationRetrait(text.toString());
			if (localName.equalsIgnoreCase(libelleAgenceGabTag))
				desc.setLibelleAgenceGab(text.toString());
			if (localName.equalsIgnoreCase(numeroGabTag))
				desc.setNumeroGab(text.toString());
			if (localName.equalsIgnoreCase(montantRetraitTag))
				desc.setMontantRetrait(Integer.parseInt(text.toString()));
			if (localName.equalsIgnoreCase(tarifRetraitClientTag))
				desc.setTarifRetraitClient(Integer.parseInt(text.toString()));
			// A date that does not fit the yyyy-MM-dd'T'HH:mm:ss pattern is skipped, and the field
			// stays unset.
			if (localName.equalsIgnoreCase(dateRetraitTag)) {
				try {
					desc.setDateRetrait(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(dateAnnulationTag)) {
				try {
					desc.setDateAnnulation(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(dateExpirationTag)) {
				try {
					desc.setDateExpiration(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(dateCreationTag)) {
				try {
					desc.setDateCreation(dateFormat.parse(text.toString()));
				} catch (ParseException e) {
				}
			}
			if (localName.equalsIgnoreCase(libelleCompteTag))
				desc.setLibelleCompte(text.toString());
			if (localName.equalsIgnoreCase(libelleCarteCompteTag))
				desc.setLibelleCarteCompte(text.toString());
			if (localName.equalsIgnoreCase(nomTitulaireTag))
				desc.setNomTitulaire(text.toString());
		}
		// Group flags fall only on the group's own closing tag, after any entry handling for the
		// same call.
		if (localName.equalsIgnoreCase(retraitExpiresTag))
			inRetraitExpires = false;
		if (localName.equalsIgnoreCase(retraitAnnulesTag))
			inRetraitAnnules = false;
		if (localName.equalsIgnoreCase(retraitValidesTag))
			inRetraitValides = false;
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	/**
	 * Only the result object is recreated here; the group lists are created in startElement when
	 * their tags open.
	 */
	public void startDocument() throws SAXException {
		super.startDocument();
		liste = new RetraitListeIzi();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text = new StringBuffer();
		Logger.logTrace("banque mobile", "<" + localName + ">");
		// Each DescIziCash gets a new DescIzi, so every list entry is a distinct object.
		if (localName.equalsIgnoreCase(descIziCashTag)) {
			desc = new DescIzi();
			inDescIzi = true;
		}
		// Opening a group replaces its list. If the same group tag appeared twice, only the
		// entries of the last occurrence would remain.
		if (localName.equalsIgnoreCase(retraitExpiresTag)) {
			inRetraitExpires = true;
			retraitsExpires = new ArrayList<DescIzi>();
		}
		if (localName.equalsIgnoreCase(retraitAnnulesTag)) {
			inRetraitAnnules = true;
			retraitsAnnules = new ArrayList<DescIzi>();
		}
		if (localName.equalsIgnoreCase(retraitValidesTag)) {
			inRetraitValides = true;
			retraitsValides = new ArrayList<DescIzi>();
		}
	}

	/**
	 * The group flags choose the type stamp and the target list for each finished entry.
	 */
	private boolean inRetraitExpires = false;
	private boolean inRetraitAnnules = false;
	private boolean inRetraitValides = false;

	private boolean inDescIzi = false;
}
