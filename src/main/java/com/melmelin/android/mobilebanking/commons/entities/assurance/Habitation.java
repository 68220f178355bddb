/*
 * Describes the dwelling covered by a contract. It holds type, mode, usage, statut, capital,
 * construction year, surface, room count, several annex counts and an Adresse. Every value,
 * numeric ones included, is a string stored as given, with no parsing or range check.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

public class Habitation implements Serializable {
	private String typeLogement;
	private String mode;
	private String usage;
	private String statut;
	private String capital;
	private String anneeConstruction;
	private String surface;
	private String nombrePieces;
	/**
	 * Keeps the caller's Adresse object itself, so later setter calls on that Adresse show through
	 * getAdresse.
	 */
	private Adresse adresse;
	private String immeubleEnConst;
	private String surfaceDependances;
	private String surfaceVeranda;
	private String nbEquides;
	private String nbLogements;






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

	/**
	 * Several getters read fields under other names: getTypeResidence returns typeLogement,
	 * getOccupant returns statut and getNbPieces returns nombrePieces. A field rename must follow
	 * these mappings.
	 */
	public String getTypeResidence() {
		return typeLogement;
	}

	public Adresse getAdresse() {
		return adresse;
	}

	public String getOccupant() {
		return statut;
	}

	/**
	 * The remaining getters and setters below pair up by name with immeubleEnConst,
	 * surfaceDependances, surfaceVeranda, nbEquides and nbLogements.
	 */
	public String getImmeubleEnConst() {
		return immeubleEnConst;
	}

	public String getNbPieces() {
		return nombrePieces;
	}

	public String getSurfaceDependances() {
		return surfaceDependances;
	}

	public String getSurfaceVeranda() {
		return surfaceVeranda;
	}

	public String getNbEquides() {
		return nbEquides;
	}

	public String getNbLogements() {
		return nbLogements;
	}

	public void setImmeubleEnConst(String immeubleEnConst) {
		this.immeubleEnConst = immeubleEnConst;
	}

	public void setSurfaceDependances(String surfaceDependances) {
		this.surfaceDependances = surfaceDependances;
	}

	public void setSurfaceVeranda(String surfaceVeranda) {
		this.surfaceVeranda = surfaceVeranda;
	}

	public void setNbEquides(String nbEquides) {
		this.nbEquides = nbEquides;
	}

	public void setNbLogements(String nbLogements) {
		this.nbLogements = nbLogements;
	}
}
