/*
 * Serializable holder for the bank card used to recharge a prepaid card: card number, display
 * number, expiry date, cryptogram and card type, all kept as strings. Setters store values as
 * given and getters return them, with no parsing, formatting or checks.
 */
package com.melmelin.android.mobilebanking.commons.entities.cbr;

import java.io.Serializable;

/**
 * Carte bancaire Recharge
 *
 */
public class CBRCarteBancaire implements Serializable{
	
	/**
	 * Fixed serialVersionUID, so serialized instances stay readable by a build with a changed
	 * class body as long as this value is kept.
	 */
	private static final long serialVersionUID = 5746233612804352913L;

	private String				Cryptogramme;
	private String				DateExpiration;
	private String				NumeroCarte;
	/**
	 * Kept apart from NumeroCarte: the class never derives one from the other, so each must be set
	 * on its own.
	 */
	private String 				NumeroCarteAffichage;
	private String				TypeCarte;
	
	public CBRCarteBancaire() {
		
	}

	public String getCryptogramme() {
		return Cryptogramme;
	}

	public String getDateExpiration() {
		return DateExpiration;
	}

	public String getNumeroCarte() {
		return NumeroCarte;
	}

	public String getNumeroCarteAffichage() {
		return NumeroCarteAffichage;
	}

	public String getTypeCarte() {
		return TypeCarte;
	}

	public void setCryptogramme(String cryptogramme) {
		Cryptogramme = cryptogramme;
	}

	public void setDateExpiration(String dateExpiration) {
		DateExpiration = dateExpiration;
	}

	public void setNumeroCarte(String numeroCarte) {
		NumeroCarte = numeroCarte;
	}

	public void setNumeroCarteAffichage(String numeroCarteAffichage) {
		NumeroCarteAffichage = numeroCarteAffichage;
	}

	public void setTypeCarte(String typeCarte) {
		TypeCarte = typeCarte;
	}

}
