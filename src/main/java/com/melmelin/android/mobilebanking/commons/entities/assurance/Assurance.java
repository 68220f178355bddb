/*
 * Describes one insurance contract as it appears in the AssurancesResponse lists. It holds the
 * contract number and version, product id, titre, categorie, etat, caracteristiques, the
 * firstEffet date and a Constantes.TypeObject tag. Each value is stored as given by its setter,
 * with no checks or derived fields.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;
import java.util.Date;

public class Assurance implements Serializable{


	private DetailsAssuranceFull assuranceDetails;
	private String caracteristiques;
	private String categorie;
	private int idProduit;
	private Date firstEffet;
	private String titre;
	private String numContrat;
	/**
	 * The primitive fields versionContrat (long) and idProduit (int) read 0 until set, while the
	 * object fields read null.
	 */
	private long versionContrat;
	private String etat;
	private Constantes.TypeObject objectType;

	
	private static final long serialVersionUID = -3822047313751102049L;

	/**
	 * Stores the caller's Date reference itself, so later changes to that Date show through
	 * getFirstEffet.
	 */
	public void setFirstEffet(Date firstEffet) {
		this.firstEffet = firstEffet;
	}


	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}


	public void setEtat(String etat) {
		this.etat = etat;
	}

	public void setNumContrat(String numContrat) {
		this.numContrat = numContrat;
	}



	/**
	 * The parameter is named libelle, but it fills titre, which getTitre returns.
	 */
	public void setTitre(String libelle) {
		this.titre = libelle;
	}

	
	public void setCaracteristiques(String caracteristiques) {
		this.caracteristiques = caracteristiques;
	}

	public void setIdProduit(int idProduit) {
		this.idProduit = idProduit;
	}



	public void setVersionContrat(long versionContrat) {
		this.versionContrat = versionContrat;
	}

	/**
	 * objectType is the only enum-typed field here. Readers comparing it should expect null when
	 * no setter has run.
	 */
	public void setObjectType(Constantes.TypeObject objectType) {
		this.objectType = objectType;
	}

	public Constantes.TypeObject getObjectType() {
		return objectType;
	}

	public String getNumContrat() {
		return numContrat;
	}

	public Date getFirstEffet() {
		return firstEffet;
	}

	public String getCaracteristiques() {
		return caracteristiques;
	}

	public String getEtat() {
		return etat;
	}

	public int getIdProduit() {
		return idProduit;
	}

	public long getVersionContrat() {
		return versionContrat;
	}

	public String getTitre() {
		return titre;
	}

	public String getCategorie() {
		return categorie;
	}
}
