/*
 * Serializable request for one IziCash withdrawal, holding the account number, the amount and the
 * person code, each set and read through plain accessors.
 */
package com.melmelin.android.mobilebanking.commons.entities.izicash;

import java.io.Serializable;

public class RetraitQuestionIzi implements Serializable{
	// Attributes
	/**
	 * Number Compte
	 */
	private String NumrCpte;
	/**
	 * Montant Retrait
	 */
	private int MtRetrt;
	/**
	 * Code Personne
	 */
	private String CodePers;

	// Getters and Setters
	public String getNumeroCompte() {
		return NumrCpte;
	}
	public String getCodePersonne() {
		return CodePers;
	}
	/**
	 * The amount is an int that stays 0 until setMontantRetrait is called.
	 */
	public int getMontantRetrait() {
		return MtRetrt;
	}
	public void setCodePersonne(String codePersonne) {
		this.CodePers = codePersonne;
	}
	public void setMontantRetrait(int montantRetrait) {
		this.MtRetrt = montantRetrait;
	}
	public void setNumeroCompte(String numeroCompte) {
		this.NumrCpte = numeroCompte;
	}
}
