package com.melmelin.android.mobilebanking.commons.entities.izicash;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one IziCash withdrawal. Every setter stores its argument as given with no checks, so null
 * strings and dates are kept and returned unchanged. No serialVersionUID is declared, so the
 * runtime derives one from the class structure and any member change alters it.
 */
public class DescIzi implements Serializable {
	// Attributes
	/**
	 * Redeemed cash amount
	 */
	private int MtRetrt;
	/**
	 * Cash Retrieval Status
	 */
	private int EtatRetrt;
	/**
	 * IziCash identifier
	 */
	private String IdntIziCash;
	/**
	 * Entête libellé
	 */
	private String LibEntete;
	/**
	 * Libellé Agence GAB
	 */
	private String LiblAgncGab;
	/**
	 * Compte (libellé)
	 */
	private String LiblCpte;
	/**
	 * Carte Compte (libellé)
	 */
	private String LiblCrtCpte;
	/**
	 * Numéro Compte
	 */
	private String NumrCpte;
	/**
	 * Numéro Carte Compte
	 */
	private String NumrCrtCpte;
	/**
	 * Numéro Guichet Automatique (qui effectue la transaction)
	 */
	private String NumrGab;
	/**
	 * Client withdrawal fee
	 */
	private int TarfRetrtClnt;
	/**
	 * Withdrawal operation number
	 */
	private String NumrOprtRetrt;
	/**
	 * Holder Name
	 */
	private String NomTitl;
	/**
	 * Card Number tmf
	 */
	private String NumrCartTmf;
	/**
	 * Retrieval Date
	 */
	private Date DateRetrt;
	/**
	 * Creation date of the cash withdrawal
	 */
	private Date DateCrtn;
	/**
	 * Expiration date of the cash withdrawal
	 */
	private Date DateExpr;
	/**
	 * Cancellation date of the cash withdrawal
	 */
	private Date DateAnnl;
	/**
	 * Type d'opération
	 */
	private String TypeOper;

	// Getters and Setters
	public Date getDateRetrait() {
		// Returns the stored Date itself, not a copy. Mutating the returned object changes this
		// withdrawal's date. Null until set.
		return DateRetrt;
	}
	public int getEtatRetrait() {
		// Zero until set. The meaning of each state value is not defined in this class.
		return EtatRetrt;
	}
	public String getIdentifiantIziCash() {
		return IdntIziCash;
	}
	public String getLibelleEntete() {
		return LibEntete;
	}
	public String getNumeroCarteCompte() {
		return NumrCrtCpte;
	}
	public int getTarifRetraitClient() {
		return TarfRetrtClnt;
	}
	public void setEtatRetrait(int etatRetrait) {
		this.EtatRetrt = etatRetrait;
	}
	public void setMontantRetrait(int montantRetrait) {
		this.MtRetrt = montantRetrait;
	}
	public void setTarifRetraitClient(int tarifRetraitClient) {
		this.TarfRetrtClnt = tarifRetraitClient;
	}
	/**
	 * Keeps the caller's Date instance, so later changes to that instance show through here.
	 */
	public void setDateRetrait(Date dateRetrait) {
		this.DateRetrt = dateRetrait;
	}
	public void setLibelleCarteCompte(String libelleCarteCompte) {
		this.LiblCrtCpte = libelleCarteCompte;
	}
	public void setNomTitulaire(String nomTitulaire) {
		this.NomTitl = nomTitulaire;
	}
	public void setNumeroCarteTmf(String numeroCarteTmf) {
		this.NumrCartTmf = numeroCarteTmf;
	}
	public String getLibelleAgenceGab() {
		return LiblAgncGab;
	}
	public String getLibelleCompte() {
		return LiblCpte;
	}
	public int getMontantRetrait() {
		// Zero until set. No unit or range is enforced here.
		return MtRetrt;
	}
	public String getNomTitulaire() {
		return NomTitl;
	}

	/**
	 * @return the dateAnnulation
	 */
	public Date getDateAnnulation() {
		return DateAnnl;
	}

	/**
	 * @return the dateCreation
	 */
	public Date getDateCreation() {
		return DateCrtn;
	}

	/**
	 * @return the dateExpiration
	 */
	public Date getDateExpiration() {
		return DateExpr;
	}
	/**
	 * Stays null unless set. The Date is shared with the caller, like the other Date setters.
	 */
	public void setDateAnnulation(Date dateAnnulation) {
		this.DateAnnl = dateAnnulation;
	}

	/**
	 * @param dateCreation the dateCreation to set
	 */
	public void setDateCreation(Date dateCreation) {
		this.DateCrtn = dateCreation;
	}

	/**
	 * @param dateExpiration the dateExpiration to set
	 */
	public void setDateExpiration(Date dateExpiration) {
		this.DateExpr = dateExpiration;
	}

	/**
	 * @param identifiantIziCash the identifiantIziCash to set
	 */
	public void setIdentifiantIziCash(String identifiantIziCash) {
		this.IdntIziCash = identifiantIziCash;
	}

	/**
	 * @param libelleEntete the libelleEntete to set
	 */
	public void setLibelleEntete(String libelleEntete) {
		this.LibEntete = libelleEntete;
	}

	/**
	 * @param libelleAgenceGab the libelleAgenceGab to set
	 */
	public void setLibelleAgenceGab(String libelleAgenceGab) {
		this.LiblAgncGab = libelleAgenceGab;
	}

	/**
	 * @param libelleCompte the libelleCompte to set
	 */
	public void setLibelleCompte(String libelleCompte) {
		this.LiblCpte = libelleCompte;
	}

	/**
	 * @param numeroCompte the numeroCompte to set
	 */
	public void setNumeroCompte(String numeroCompte) {
		this.NumrCpte = numeroCompte;
	}

	/**
	 * @param numeroCarteCompte the numeroCarteCompte to set
	 */
	public void setNumeroCarteCompte(String numeroCarteCompte) {
		this.NumrCrtCpte = numeroCarteCompte;
	}

	/**
	 * @param numeroGab the numeroGab to set
	 */
	public void setNumeroGab(String numeroGab) {
		this.NumrGab = numeroGab;
	}

	/**
	 * @param numeroOperationRetrait the numeroOperationRetrait to set
	 */
	public void setNumeroOperationRetrait(String numeroOperationRetrait) {
		this.NumrOprtRetrt = numeroOperationRetrait;
	}

	/**
	 * @return the typeOperation
	 */
	public String getTypeOperation() {
		return TypeOper;
	}

	/**
	 * @param typeOperation the typeOperation to set
	 */
	public void setTypeOperation(String typeOperation) {
		this.TypeOper = typeOperation;
	}

	// Names the IziCash screens call
	public String getNumeroCompte() { return NumrCpte; }
	public String getTitulaire() { return getNomTitulaire(); }
	public void setTitulaire(String titulaire) { setNomTitulaire(titulaire); }
	public int getCout() { return getTarifRetraitClient(); }
	public void setCout(int cout) { setTarifRetraitClient(cout); }
	public int getMontant() { return getMontantRetrait(); }
	public void setMontant(int montant) { setMontantRetrait(montant); }
	public Date getDateLimite() { return getDateExpiration(); }
	public void setDateLimite(Date dateLimite) { setDateExpiration(dateLimite); }
	public String getIdRetrait() { return getIdentifiantIziCash(); }
	public void setIdRetrait(String idRetrait) { setIdentifiantIziCash(idRetrait); }
}
