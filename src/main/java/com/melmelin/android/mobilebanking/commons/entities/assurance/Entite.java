package com.melmelin.android.mobilebanking.commons.entities.assurance;

/**
 * Code and label pair with an actif flag that defaults to false.
 */
public class Entite  {

	private String code;
	private String libelle;
	private boolean actif;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setActif(boolean actif) {
		this.actif= actif;
	}



}
