/*
 * Serializable record of one prepaid card contract: holder civility and names, contract and
 * prepaid card numbers, card type, state label, balance, and the bank card used to recharge it.
 * The recharge card is a nested CBRCarteBancaire, so serializing a contract also writes that card.
 * Values go in through setters and come out through getters unchanged; CBRListeContrats carries a
 * list of these records.
 */
package com.melmelin.android.mobilebanking.commons.entities.cbr;

import java.io.Serializable;

/**
 * Contrat cbr
 *
 */
public class CBRContrat implements Serializable{

	/**
	 * Fixed serialVersionUID keeps serialized contracts compatible while this value is unchanged.
	 */
	private static final long serialVersionUID = 1894204924133674786L;
	
	private String Civilite;
	private String NomPorteur;
	private String PrenomPorteur;
	/**
	 * Null until setCarteBancaireRechargement is called; serialization works because
	 * CBRCarteBancaire is Serializable too.
	 */
	private CBRCarteBancaire CarteBancaireRechargement;
	private String LibelleEtatCarte;
	/**
	 * Boxed Double, so an unset balance reads as null rather than 0.0; callers unboxing it must
	 * check for null first.
	 */
	private Double MontantSolde; 
	private String NumeroContrat;
	private String NumeroCartePrepayee;
	private String TypeCartePrepayee;
	
	public CBRContrat() {
		
	}

	public void setCivilite(String civilite) {
		Civilite = civilite;
	}

	public String getCivilite() {
		return Civilite;
	}

	public void setNomPorteur(String nomPorteur) {
		NomPorteur = nomPorteur;
	}

	public void setNumeroCartePrepayee(String numeroCartePrepayee) {
		NumeroCartePrepayee = numeroCartePrepayee;
	}

	public String getNomPorteur() {
		return NomPorteur;
	}

	public void setPrenomPorteur(String prenomPorteur) {
		PrenomPorteur = prenomPorteur;
	}

	public String getPrenomPorteur() {
		return PrenomPorteur;
	}

	public CBRCarteBancaire getCarteBancaireRechargement() {
		return CarteBancaireRechargement;
	}

	public void setLibelleEtatCarte(String libelleEtatCarte) {
		LibelleEtatCarte = libelleEtatCarte;
	}

	public String getLibelleEtatCarte() {
		return LibelleEtatCarte;
	}

	public Double getMontantSolde() {
		return MontantSolde;
	}

	public void setNumeroContrat(String numeroContrat) {
		NumeroContrat = numeroContrat;
	}

	public String getNumeroCartePrepayee() {
		return NumeroCartePrepayee;
	}

	public void setTypeCartePrepayee(String typeCartePrepayee) {
		TypeCartePrepayee = typeCartePrepayee;
	}

	/**
	 * Stores the reference it is given, so later changes to that card object show through this
	 * contract.
	 */
	public void setCarteBancaireRechargement(
			CBRCarteBancaire carteBancaireRechargement) {
		CarteBancaireRechargement = carteBancaireRechargement;
	}

	public void setMontantSolde(Double montantSolde) {
		MontantSolde = montantSolde;
	}

	public String getNumeroContrat() {
		return NumeroContrat;
	}

	public String getTypeCartePrepayee() {
		return TypeCartePrepayee;
	}
}
