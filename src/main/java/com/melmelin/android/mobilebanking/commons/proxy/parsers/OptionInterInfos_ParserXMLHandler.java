/*
 * Builds an OIInfos from a SAX parse of the response. Each start tag resets the text buffer,
 * characters() fills it, and each end tag copies it into the field whose tag name matches,
 * ignoring case. OICompteur and OIFormule start tags create a fresh entry and raise a flag so
 * their child tags fill that entry. The closing tag appends the entry to its list and lowers the
 * flag. startDocument must run first, and getInfos is read once the parse ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteur;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIFormule;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIInfos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OptionInterInfos_ParserXMLHandler extends DefaultHandler {

	private ArrayList<OICompteur> compteurs;
	private OICompteur compteur;
	/**
	 * True only between an OICompteur start and end tag, so a Type or count tag elsewhere never
	 * writes into compteur, which is null before the first OICompteur.
	 */
	private boolean inCompteur;
	private ArrayList<OIFormule> formules;
	private OIFormule formule;
	private boolean inFormule;
	/**
	 * Holds only the text read since the most recent start tag, and is null until the first
	 * element starts.
	 */
	private StringBuffer text;
	private OIInfos infos;
	private final String returnCodeTag = "CodeRetour";
	private final String returnLabelTag = "LibelleRetour";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");

	/**
	 * infos is created in startDocument, so calling this before a parse has begun throws
	 * NullPointerException.
	 */
	public OIInfos getInfos() {
		infos.setListeCompteurs(compteurs);
		return infos;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A parser may split one element's text over several calls, so chunks are appended rather
		// than assigned. Text before the first start tag is dropped.
		String strCharacters = new String(ch, start, length);
		if (text != null)
			text.append(strCharacters);

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(returnCodeTag)) {
			infos.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(returnLabelTag)) {
			infos.setLibelleRetour(text.toString());
		}

		if (localName.equalsIgnoreCase("idFormuleCourante")) {
			infos.setIdFormuleCourante(text.toString());
		}
		
		if (localName.equalsIgnoreCase("AnneeMoisSouscription")) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric content such
			// as "12a", and that exception leaves the parse.
			infos.setAnneeMoisSouscription(Integer.parseInt(text.toString()));
		}
		
				
		
		//Remplissage des compteurs
		if (localName.equalsIgnoreCase("Type") && inCompteur) {
			compteur.setType(text.toString());
		}		
		
		if (localName.equalsIgnoreCase("NbOperationGratuite") && inCompteur) {
			compteur.setNbOperationGratuite(Integer.parseInt(text.toString()));
		}
		if (localName.equalsIgnoreCase("NbMaxOperationGratuite") && inCompteur) {
			compteur.setNbMaxOperationGratuite(Integer.parseInt(text.toString()));
		}
		if (localName.equalsIgnoreCase("NbOperationTarification") && inCompteur) {
			compteur.setNbOperationTarification(Integer.parseInt(text.toString()));
		}
		
		// The entry is added on its closing tag, after its children have filled it. The next
		// OICompteur start creates a new object, so list entries never share state.
		if (localName.equalsIgnoreCase("OICompteur")) {
			compteurs.add(compteur);
			inCompteur = false;
		}
		
		
		// Remplissage des formules
		
		if (localName.equalsIgnoreCase("IdFormule") && inFormule) {
			formule.setIdFormule(text.toString());
		}
		if (localName.equalsIgnoreCase("Libelle") && inFormule) {
			formule.setLibelle(text.toString());
		}
		
		
		if (localName.equalsIgnoreCase("NbRetraits") && inFormule) {
			formule.setNbRetraits(text.toString());
		}
		if (localName.equalsIgnoreCase("NbPaiements") && inFormule) {
			formule.setNbPaiements(text.toString());
		}
		if (localName.equalsIgnoreCase("NbVirements") && inFormule) {
			formule.setNbVirements(text.toString());
		}
		
		if (localName.equalsIgnoreCase("DureeEngagement") && inFormule) {
			formule.setDureeEngagement(text.toString());
		}
		
		if (localName.equalsIgnoreCase("Tarif") && inFormule) {
			formule.setTarif(text.toString());
		}
		
		if (localName.equalsIgnoreCase("TarifJeune") && inFormule) {
			formule.setTarifJeune(text.toString());
		}
		
		if (localName.equalsIgnoreCase("TarifDemarrage") && inFormule) {
			formule.setTarifDemarrage(text.toString());
		}
		
		if (localName.equalsIgnoreCase("TarifDuree") && inFormule) {
			formule.setTarifDuree(text.toString());
		}
		
		
		// Same pattern as counters: the formula becomes complete only here. A Libelle or Tarif tag
		// outside an OIFormule is ignored.
		if (localName.equalsIgnoreCase("OIFormule") ) {
			formules.add(formule);
			inFormule = false;
		}
		

	}

	@Override
	public void processingInstruction(String arg0, String arg1)
			throws SAXException {
		super.processingInstruction(arg0, arg1);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.compteurs = new ArrayList<OICompteur>();
		this.formules = new ArrayList<OIFormule>();
		this.infos = new OIInfos();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Starting any element discards earlier text, so a parent's end tag sees only what
		// followed its last child's start.
		text = new StringBuffer();

		if (localName.equalsIgnoreCase("OICompteur")) {
			compteur = new OICompteur();
			inCompteur = true;
		}
		if (localName.equalsIgnoreCase("OIFormule")) {
			formule = new OIFormule();
			inFormule = true;
		}

	}

}
