package com.melmelin.android.mobilebanking.commons.entities.dashboard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Entité représentant un projet Geronimo.
 *
 */
public class GeronimoProjet extends RetourObject implements Serializable{

	/**
	 * Changing this value makes previously serialized projects fail to deserialize. Field names,
	 * underscores included, are part of that form, so renaming one drops its value on read.
	 */
	private static final long serialVersionUID = -8130253337417669809L;
	private String typeProjetId;
	/**
	 * Amounts are long and stored as given. This class computes none of them from the others, so
	 * _montantSoldeRestant is not kept in step with _solde or _soldeObjectif.
	 */
	private long _cumulSoldeCpte;
	private long _solde;
	private String _libInterneCompte;
	private String _libProjet;
	private String _idProjet;
	private long _soldeObjectif;
	private long _montantSoldeRestant;
	private String _fichierImage;
	private Date _dateEcheance;
	
	/**
	 * Initialise le champs {@link #_dateEcheance}.
	 *
	 * @param dateEcheance
	 */
	public void setDateEcheance(Date dateEcheance) {
		// Keeps the caller's Date instance, not a copy.
		_dateEcheance = dateEcheance;
	}


	/**
	 * Initialise le champs {@link #_montantSoldeRestant}.
	 *
	 * @param montantSoldeRestant
	 */
	public void setMontantSoldeRestant(long montantSoldeRestant) {
		_montantSoldeRestant = montantSoldeRestant;
	}


	/**
	 * Initialise le champs {@link #_solde}.
	 *
	 * @param solde
	 */
	public void setSolde(long solde) {
		_solde = solde;
	}


	/**
	 * Initialise le champs {@link #_fichierImage}.
	 *
	 * @param fichierImage
	 */
	public void setFichierImage(String fichierImage) {
		_fichierImage = fichierImage;
	}


	/**
	 * Initialise le champs {@link #_idProjet}.
	 *
	 * @param idProjet
	 */
	public void setIdProjet(String idProjet) {
		_idProjet = idProjet;
	}


	/**
	 * Initialise le champs {@link #_libInterneCompte}.
	 *
	 * @param libInterneCompte
	 */
	public void setLibInterneCompte(String libInterneCompte) {
		_libInterneCompte = libInterneCompte;
	}


	/**
	 * Initialise le champs {@link #_libProjet}.
	 *
	 * @param libProjet
	 */
	public void setLibProjet(String libProjet) {
		_libProjet = libProjet;
	}


	/**
	 * Initialise le champs {@link #_cumulSoldeCpte}.
	 *
	 * @param cumulSoldeCpte
	 */
	public void setCumulSoldeCpte(long cumulSoldeCpte) {
		_cumulSoldeCpte = cumulSoldeCpte;
	}

	/**
	 * Initialise le champs {@link #typeProjetId}.
	 *
	 * @param typeProjetId
	 */
	public void setTypeProjetId(String typeProjetId) {
		this.typeProjetId = typeProjetId;
	}

	/**
	 * Initialise le champs {@link #_soldeObjectif}.
	 *
	 * @param soldeObjectif
	 */
	public void setSoldeObjectif(long soldeObjectif) {
		_soldeObjectif = soldeObjectif;
	}

}
