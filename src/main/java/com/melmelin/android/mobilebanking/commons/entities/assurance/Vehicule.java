package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.util.Date;

/**
 * Vehicle data; immatriculation and the other text fields are raw strings stored as given, and
 * dateMiseCirculation stays null until set.
 */
public class Vehicule {

	private String modele;
	private String marque;
	private String couleur;
	private String energie;
	private String immatriculation;
	private String usage;
	private Date dateMiseCirculation;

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

}
