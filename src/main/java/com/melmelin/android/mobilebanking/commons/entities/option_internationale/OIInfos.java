/*
 * Holds the client's current subscription state: the current formula id and a list of counters.
 * Each per-kind getter scans the list for the first counter whose type matches "P", "R" or "V"
 * ignoring case. It caches that counter in a field so later calls skip the scan.
 */
package com.melmelin.android.mobilebanking.commons.entities.option_internationale;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class OIInfos extends RetourObject implements Serializable {

	private int _AnneeMoisSouscription;
	private String _IdFormuleCourante;

	/**
	 * Starts empty so that hasMultipleCompteurs and the scans work before setListeCompteurs runs;
	 * replacing the list does not clear counters the getters already cached.
	 */
	private ArrayList<OICompteur> _ListeCompteurs = new ArrayList<OICompteur>();
	private OICompteur _CurCompteurPaiements;
	private OICompteur _CurCompteurRetraits;
	private OICompteur _CurCompteurVirements;

	public void setListeCompteurs(ArrayList<OICompteur> listeCompteurs) {
		_ListeCompteurs = listeCompteurs;
	}

	/**
	 * True only when there are two or more counters.
	 */
	public Boolean hasMultipleCompteurs() {
		return (!(_ListeCompteurs.isEmpty()) && (_ListeCompteurs.size() > 1));
	}

	public OICompteur getCompteurPaiements() {
		// A miss leaves the field null, so the next call scans again; the same holds for the other
		// two getters.
		if (_CurCompteurPaiements == null) {
			for (OICompteur _compteur : getListeCompteurs()) {
				if (_compteur.getType().equalsIgnoreCase("P")) {
					_CurCompteurPaiements = _compteur;
					break;
				}
			}
		}
		return _CurCompteurPaiements;
	}

	public OICompteur getCompteurRetraits() {
		if (_CurCompteurRetraits == null) {
			for (OICompteur _compteur : getListeCompteurs()) {
				if (_compteur.getType().equalsIgnoreCase("R")) {
					_CurCompteurRetraits = _compteur;
					break;
				}

			}
		}
		return _CurCompteurRetraits;
	}

	public OICompteur getCompteurVirements() {
		if (_CurCompteurVirements == null) {
			for (OICompteur _compteur : getListeCompteurs()) {
				if (_compteur.getType().equalsIgnoreCase("V")) {
					_CurCompteurVirements = _compteur;
					break;
				}
			}
		}
		return _CurCompteurVirements;
	}

	public String getIdFormuleCourante() {
		return _IdFormuleCourante;
	}

	public ArrayList<OICompteur> getListeCompteurs() {
		return _ListeCompteurs;
	}

	public void setAnneeMoisSouscription(int anneeMoisSouscription) {
		_AnneeMoisSouscription = anneeMoisSouscription;
	}

	public void setIdFormuleCourante(String idFormuleCourante) {
		_IdFormuleCourante = idFormuleCourante;
	}

}
