package com.melmelin.android.mobilebanking.commons.entities.dashboard;

import com.melmelin.android.mobilebanking.commons.entities.InfoClient;

import java.io.Serializable;

/*
 * Entité "Informations consolidées - Client"
 */
public class DashInfosConsCli extends InfoClient implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7165893091764848728L;
	/**
	 * Agency fields start null, and each getter returns null until its setter is called.
	 */
	private String VilleAgence;

	/** The AdresseAgence. */
	private String AdresseAgence;
	/** The NomAgence. */
	private String NomAgence;

	/**
	 * Retourne {@link #AdresseAgence}.
	 * 
	 * @return the AdresseAgence.
	 */
	public String getAdresseAgence() {
		return AdresseAgence;
	}

	/**
	 * Retourne {@link #NomAgence}.
	 * 
	 * @return the NomAgence.
	 */
	public String getNomAgence() {
		return NomAgence;
	}

	/**
	 * Initialise le champs {@link #VilleAgence}.
	 * 
	 * @param villeAgence
	 */
	public void setVilleAgence(String villeAgence) {
		VilleAgence = villeAgence;
	}

	/**
	 * Initialise le champs {@link #AdresseAgence}.
	 * 
	 * @param AdresseAgence
	 */
	public void setAdresseAgence(String AdresseAgence) {
		// The parameter shadows the field, hence the this. qualifier. Without it the assignment
		// would write the parameter to itself.
		this.AdresseAgence = AdresseAgence;
	}

	/**
	 * Initialise le champs {@link #NomAgence}.
	 * 
	 * @param NomAgence
	 */
	public void setNomAgence(String NomAgence) {
		this.NomAgence = NomAgence;
	}

}
