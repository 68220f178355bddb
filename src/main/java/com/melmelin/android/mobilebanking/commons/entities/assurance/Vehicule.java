/*
 * Describes the vehicle covered by a contract. It holds modele, marque, couleur, energie,
 * immatriculation, usage, a dateMiseCirculation Date, stationnement, creditBail and bonusMalus.
 * Each value is stored as its setter receives it. This bonusMalus is separate from the one held by
 * each Conducteur.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

import java.util.Date;

public class Vehicule implements Serializable {

	private String modele;
	private String marque;
	private String couleur;
	private String energie;
	private String immatriculation;
	private String usage;
	private Date dateMiseCirculation;
	private String stationnement;
	private String creditBail;
	private String bonusMalus;

	/**
	 * Keeps the caller's Date reference, so later changes to that Date show through getDateMC.
	 */
	public void setDateMiseCirculation(Date dateMiseCirculation) {
		this.dateMiseCirculation = dateMiseCirculation;
	}

	public void setCouleur(String couleur) {
		this.couleur = couleur;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public void setMarque(String marque) {
		this.marque = marque;
	}

	public void setModele(String modele) {
		this.modele = modele;
	}

	public void setEnergie(String energie) {
		this.energie = energie;
	}

	public void setImmatriculation(String immatriculation) {
		this.immatriculation = immatriculation;
	}

	public String getMarque() {
		return marque;
	}

	/**
	 * Returns dateMiseCirculation under the shorter name getDateMC.
	 */
	public Date getDateMC() {
		return dateMiseCirculation;
	}

	/**
	 * Returns immatriculation under the shorter name getImmat.
	 */
	public String getImmat() {
		return immatriculation;
	}

	public String getStationnement() {
		return stationnement;
	}

	public String getUsage() {
		return usage;
	}

	public String getCreditBail() {
		return creditBail;
	}

	public String getBonusMalus() {
		return bonusMalus;
	}

	public void setStationnement(String stationnement) {
		this.stationnement = stationnement;
	}

	public void setCreditBail(String creditBail) {
		this.creditBail = creditBail;
	}

	public void setBonusMalus(String bonusMalus) {
		this.bonusMalus = bonusMalus;
	}
}
