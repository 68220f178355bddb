/*
 * Serializable holder for one IziCash account: its label, card label and card number, holder name,
 * account number, balance, maximum cash amount and withdrawal fee. Each field is written by a
 * setter and read by a getter, with nothing checked or derived. The short getters at the end only
 * forward to the longer ones, so two names read the same field: getIdCompte and getNumeroCompte
 * both return NumrCpte.
 */
package com.melmelin.android.mobilebanking.commons.entities.izicash;

import java.io.Serializable;

/**
 * A class to detail an account for IziCash!
 *
 */
public class CpteIzi implements Serializable {
	// Attributes
	/**
	 * Account label
	 */
	private String LiblCpte;
	/**
	 * Account card label
	 */
	private String LiblCrtCpte;
	/**
	 * Maximum Cash Amount
	 */
	private int MtMaxiRetrt;
	/**
	 * Holder Name
	 */
	private String NomTitl;
	/**
	 * Account Number
	 */
	private String NumrCpte;
	/**
	 * Card Account Number
	 */
	private String NumrCrtCpte;
	/**
	 * Balance
	 */
	private long SoldCpte;
	/**
	 * Withdrawal fee
	 */
	private int TarfRetrtCpte;

	// Getters and Setters
	public String getLibelleCompte() {
		return LiblCpte;
	}
	public void setLibelleCarteCompte(String libelleCarteCompte) {
		this.LiblCrtCpte = libelleCarteCompte;
	}

	public String getNomTitulaire() {
		return NomTitl;
	}
	public String getNumeroCompte() {
		return NumrCpte;
	}
	public String getNumeroCarteCompte() {
		return NumrCrtCpte;
	}
	/**
	 * The balance is a long, while the maximum amount and the fee are ints, and no getter converts
	 * between them.
	 */
	public long getSolde() {
		return SoldCpte;
	}
	public int getTarifRetraitCompte() {
		return TarfRetrtCpte;
	}

	public void setLibelleCompte(String libelleCompte) {
		this.LiblCpte = libelleCompte;
	}
	public int getMontantMaxiRetrait() {
		return MtMaxiRetrt;
	}
	public void setNomTitulaire(String nomTitulaire) {
		this.NomTitl = nomTitulaire;
	}
	public void setNumeroCompte(String numeroCompte) {
		this.NumrCpte = numeroCompte;
	}
	public void setNumeroCarteCompte(String numeroCarteCompte) {
		this.NumrCrtCpte = numeroCarteCompte;
	}
	public void setSolde(long solde) {
		this.SoldCpte = solde;
	}
	public void setTarifRetraitCompte(int tarifRetraitCompte) {
		this.TarfRetrtCpte = tarifRetraitCompte;
	}
	public void setMontantMaxiRetrait(int montantMaxiRetrait) {
		this.MtMaxiRetrt = montantMaxiRetrait;
	}

	// Names the IziCash screens call
	public String getNumero() { return getNumeroCompte(); }
	/**
	 * This is the same account number that getNumero returns, since no separate identifier field
	 * is held.
	 */
	public String getIdCompte() { return getNumeroCompte(); }
	public String getTitulaire() { return getNomTitulaire(); }
	public String getLibelle() { return getLibelleCompte(); }
	public int getMontantMax() { return getMontantMaxiRetrait(); }
	/**
	 * Both getCout and getCoutService return TarfRetrtCpte, so a single setTarifRetraitCompte call
	 * changes what both report.
	 */
	public int getCout() { return getTarifRetraitCompte(); }
	public int getCoutService() { return getTarifRetraitCompte(); }
}
