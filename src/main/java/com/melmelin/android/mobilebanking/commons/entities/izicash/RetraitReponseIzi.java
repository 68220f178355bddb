package com.melmelin.android.mobilebanking.commons.entities.izicash;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.Date;

public class RetraitReponseIzi extends RetourObject implements Serializable {
	
	/**
	 * Withdrawal code
	 */
	private String CodeRetr;
	/**
	 * IziCash identifier
	 */
	private String IdntIziCash;
	/**
	 * Withdrawal code expiration date
	 */
	private Date DateLimtVald;
	/**
	 * Number Telephone
	 */
	private String NumrTelp;
	
	
	

	/**
	 * Keeps the caller's Date instance rather than a copy.
	 */
	public void setDateLimiteValidite(Date dateLimiteValidite) {
		this.DateLimtVald = dateLimiteValidite;
	}
	public void setCodeRetrait(String codeRetrait) {
		this.CodeRetr = codeRetrait;
	}
	/**
	 * Null until set. Stored and returned as given.
	 */
	public String getIdentifiantIziCash() {
		return IdntIziCash;
	}
	public String getNumeroTelephone() {
		return NumrTelp;
	}
	/**
	 * Returns the stored Date itself, so changing it changes the expiry held here. Null until set.
	 */
	public Date getDateLimiteValidite() {
		return DateLimtVald;
	}
	/**
	 * @param identifiantIziCash the identifiantIziCash to set
	 */
	public void setIdentifiantIziCash(String identifiantIziCash) {
		this.IdntIziCash = identifiantIziCash;
	}
	/**
	 * @param numeroTelephone the numeroTelephone to set
	 */
	public void setNumeroTelephone(String numeroTelephone) {
		this.NumrTelp = numeroTelephone;
	}
	
	

	// Names the IziCash screens call
	public String getIdRetrait() { return getIdentifiantIziCash(); }
	public Date getDateLimite() { return getDateLimiteValidite(); }
}
