/*
 * Holds one card wallet entry: two string codes, an eligibility flag and an array of card numbers,
 * all written through setters with no getters declared.
 */
package com.melmelin.android.mobilebanking.commons.entities.cb_paiement;

import java.io.Serializable;

public class Wallet implements Serializable
{

	private static final long serialVersionUID = -6234831962046276189L;
	
	private String IdtGestrPortfCart;
	private String CodeStttPortfCart;
	/**
	 * Package-private, and the setter stores the caller's array itself, so later edits to that
	 * array change this wallet.
	 */
	String[] listeNumCarte;
	private Boolean IsEligible;
	public void setCodeStttPortfCart(String codeStttPortfCart) {
		CodeStttPortfCart = codeStttPortfCart;
	}
	public void setIdtGestrPortfCart(String idtGestrPortfCart) {
		IdtGestrPortfCart = idtGestrPortfCart;
	}
	
	public void setIsEligible(Boolean isEligible) {
		IsEligible = isEligible;
	}
	public void setListeNumCarte(String[] listeNumCarte) {
		this.listeNumCarte = listeNumCarte;
	}
}
