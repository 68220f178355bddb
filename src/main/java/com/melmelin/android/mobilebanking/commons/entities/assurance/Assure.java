/*
 * Describes one insured person on a contract. It holds a libelleAssure label, lienParente, statut,
 * a birth date, two strings assuranceScolaire and assuranceMaternelle, and a list of sports
 * strings. Values are stored as given, and nothing here checks or derives them.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Assure implements Serializable {

	private String libelleAssure;
	private String lienParente;
	private String statut;
	/**
	 * Stores the Date reference passed in, so later changes to that Date object show through
	 * getDateNaissance.
	 */
	private Date dateNaissance;
	private String assuranceScolaire;
	private String assuranceMaternelle;
	/**
	 * Stays null until assigned. No setter in this class fills it.
	 */
	private ArrayList<String> sports;


	private static final long serialVersionUID = -2903879229552005977L;

	public void setLibelleAssure(String libelleAssure) {
		this.libelleAssure = libelleAssure;
	}

	public void setLienParente(String lienParente) {
		this.lienParente = lienParente;
	}

	public void setStatut(String statut) {
		this.statut = statut;
	}

	public void setDateNaissance(Date dateNaissance) {
		this.dateNaissance = dateNaissance;
	}

	
	/**
	 * Kept as strings rather than booleans, so any value the caller supplies is returned
	 * unchanged.
	 */
	public void setAssuranceScolaire(String assuranceScolaire) {
		this.assuranceScolaire = assuranceScolaire;
	}

	public void setAssuranceMaternelle(String assuranceMaternelle) {
		this.assuranceMaternelle = assuranceMaternelle;
	}

	public String getLibelleAssure() {
		return libelleAssure;
	}

	public String getStatut() {
		return statut;
	}

	public Date getDateNaissance() {
		return dateNaissance;
	}

	public String getAssuranceScolaire() {
		return assuranceScolaire;
	}

	public String getAssuranceMaternelle() {
		return assuranceMaternelle;
	}
}
