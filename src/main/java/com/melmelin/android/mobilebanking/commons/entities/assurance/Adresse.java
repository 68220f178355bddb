package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

public class Adresse implements Serializable {
	private String etage;
	private String nomVoie;
	private String complement;
	private String numeroVoie;
	private String lieuDit;
	private String codePostal;
	private String ville;
	private String pays;
	private String batiment;
	/**
	 * libAdresse and the four lbLigne fields make up the line-by-line version of the address, and
	 * each one has its own getter and setter pair.
	 */
	private String libAdresse;
	private String lbLigne2AdresseHabitation;
	private String lbLigne3AdresseHabitation;
	private String lbLigne4AdresseHabitation;
	private String lbLigne5AdresseHabitation;
	private String typeVoie;

	/**
	 * Setters store the string as given, with no trimming, format or length check.
	 */
	public void setNumeroVoie(String numeroVoie) {
		this.numeroVoie = numeroVoie;
	}

	public void setNomVoie(String nomVoie) {
		this.nomVoie = nomVoie;
	}

	public void setTypeVoie(String typeVoie) {
		this.typeVoie = typeVoie;
	}

	public void setLieuDit(String lieuDit) {
		this.lieuDit = lieuDit;
	}

	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public void setBatiment(String batiment) {
		this.batiment = batiment;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getLibAdresse() {
		return libAdresse;
	}

	public String getLbLigne2AdresseHabitation() {
		return lbLigne2AdresseHabitation;
	}

	public String getLbLigne3AdresseHabitation() {
		return lbLigne3AdresseHabitation;
	}

	public String getLbLigne4AdresseHabitation() {
		return lbLigne4AdresseHabitation;
	}

	public String getLbLigne5AdresseHabitation() {
		return lbLigne5AdresseHabitation;
	}

	/**
	 * The getLb* getters expose the part fields under other names: getLbBatiment reads batiment,
	 * getLbRue reads nomVoie, getLbComplementNom reads complement, getLbLieuDit reads lieuDit and
	 * getLbLibelleCommuneHabitation reads ville. Renaming a field therefore means updating the
	 * matching getter, which shares no name with it.
	 */
	public String getLbBatiment() {
		return batiment;
	}

	public String getLbRue() {
		return nomVoie;
	}

	public String getLbComplementNom() {
		return complement;
	}

	public String getLbLieuDit() {
		return lieuDit;
	}

	public String getLbLibelleCommuneHabitation() {
		return ville;
	}

	public void setLibAdresse(String libAdresse) {
		this.libAdresse = libAdresse;
	}

	public void setLbLigne2AdresseHabitation(String lbLigne2AdresseHabitation) {
		this.lbLigne2AdresseHabitation = lbLigne2AdresseHabitation;
	}

	public void setLbLigne3AdresseHabitation(String lbLigne3AdresseHabitation) {
		this.lbLigne3AdresseHabitation = lbLigne3AdresseHabitation;
	}

	public void setLbLigne4AdresseHabitation(String lbLigne4AdresseHabitation) {
		this.lbLigne4AdresseHabitation = lbLigne4AdresseHabitation;
	}

	public void setLbLigne5AdresseHabitation(String lbLigne5AdresseHabitation) {
		this.lbLigne5AdresseHabitation = lbLigne5AdresseHabitation;
	}
}
