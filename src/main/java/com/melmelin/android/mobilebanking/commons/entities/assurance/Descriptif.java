/*
 * Gathers the detailed description of one contract. It holds a formule string, the garanties and
 * garantiesOpt string lists, and sub-objects for franchises, capitaux, habitation, assures,
 * conducteurs and vehicule. Each branch is an independent reference that stays null until its
 * setter runs, so readers must check each getter before using it. DetailsAssuranceFull holds one
 * instance as its descriptif.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.ArrayList;

public class Descriptif implements Serializable {

	private String formule;
	/**
	 * Both guarantee lists are kept as the caller's list objects rather than copies.
	 */
	private ArrayList<String> garantiesOpt;
	private ArrayList<String> garanties;
	/**
	 * Franchises and Capitaux each wrap an ArrayList of Entite, so the same Entite form serves
	 * both.
	 */
	private Franchises franchises;
	private Capitaux capitaux;
	private Habitation habitation;
	private Assures assures;
	private Conducteurs conducteurs;
	private Vehicule vehicule;

	private static final long serialVersionUID = -2903879229552225977L;

	public void setFormule(String formule) {
		this.formule = formule;
	}

	public void setGarantiesOpt(ArrayList<String> garantiesOpt) {
		this.garantiesOpt= garantiesOpt;
	}

	public void setGaranties(ArrayList<String> garanties) {
		this.garanties= garanties;
	}

	public void setFranchises(Franchises franchises) {
		this.franchises= franchises;
	}

	public void setCapitaux(Capitaux capitaux) {
		this.capitaux= capitaux;
	}

	public void setHabitation(Habitation habitation) {
		this.habitation= habitation;
	}
	
	
	
	public void setVehicule(Vehicule vehicule) {
		this.vehicule = vehicule;
	}

	public void setConducteurs(Conducteurs conducteurs) {
		this.conducteurs = conducteurs;
	}
	
	public void setAssures(Assures assures) {
		this.assures = assures;
	}

	public String getFormule() {
		return formule;
	}

	public ArrayList<String> getGarantiesOpt() {
		return garantiesOpt;
	}

	public ArrayList<String> getGaranties() {
		return garanties;
	}

	public Franchises getFranchises() {
		return franchises;
	}

	public Capitaux getCapitaux() {
		return capitaux;
	}

	public Habitation getHabitation() {
		return habitation;
	}

	public Assures getAssures() {
		return assures;
	}

	public Conducteurs getConducteurs() {
		return conducteurs;
	}

	public Vehicule getVehicule() {
		return vehicule;
	}
}
