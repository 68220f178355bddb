/*
 * Describes one driver listed in Conducteurs. It holds nom, two Dates (dateNaissance and
 * datePermis) and the strings bonusMalus, situation, anneeAssurance and conduiteAccompagnee. Each
 * is stored exactly as its setter receives it.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

import java.util.Date;

public class Conducteur implements Serializable {


	private String nom;
	/**
	 * Both Date fields keep the caller's reference, so mutating the passed Date changes what the
	 * getters return.
	 */
	private Date dateNaissance;
	private Date datePermis;
	private String bonusMalus;
	private String situation;
	private String anneeAssurance;
	private String conduiteAccompagnee;

	public void setDateNaissance(Date dateNaissance) {
		this.dateNaissance = dateNaissance;
	}

	public void setDatePermis(Date datePermis) {
		this.datePermis = datePermis;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setSituation(String situation) {
		this.situation = situation;
	}
	
	
	public void setBonusMalus(String bonusMalus) {
		this.bonusMalus = bonusMalus;
	}

	/**
	 * Returns the nom field set by setNom, under a different name.
	 */
	public String getLibelleConducteur() {
		return nom;
	}

	public Date getDateNaissance() {
		return dateNaissance;
	}

	public Date getDatePermis() {
		return datePermis;
	}

	public String getAnneeAssurance() {
		return anneeAssurance;
	}

	public String getConduiteAccompagnee() {
		return conduiteAccompagnee;
	}

	public void setAnneeAssurance(String anneeAssurance) {
		this.anneeAssurance = anneeAssurance;
	}

	public void setConduiteAccompagnee(String conduiteAccompagnee) {
		this.conduiteAccompagnee = conduiteAccompagnee;
	}
}
