package com.melmelin.android.mobilebanking.commons.entities.assurance;

/**
 * Dwelling details. capital, anneeConstruction, surface and nombrePieces are strings, not numbers,
 * so they are stored without parsing; a value such as "120" stays text.
 */
public class Habitation {
	private String typeLogement;
	private String mode;
	private String usage;
	private String statut;
	private String capital;
	private String anneeConstruction;
	private String surface;
	private String nombrePieces;
	private Adresse adresse;






	public void setTypeLogement(String typeLogement) {
		this.typeLogement= typeLogement;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public void setAnneeConstruction(String anneeConstruction) {
		this.anneeConstruction= anneeConstruction;
	}

	public void setNombrePieces(String nombrePieces) {
		this.nombrePieces= nombrePieces;
	}

	public void setSurface(String surface) {
		this.surface= surface;
	}


	public void setUsage(String usage) {
		this.usage= usage;
	}

	public void setMode(String mode) {
		this.mode= mode;
	}
	
	public void setStatut(String statut) {
		this.statut = statut;
	}

	public void setAdresse(Adresse adresse) {
		this.adresse = adresse;
	}




}
