/*
 * Holds one entry's id, creditor label, date, long amount, complement and account strings as a
 * Serializable bean; the class defines setters only, and id has no accessor, so it stays 0 from
 * construction.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

public class Prelevement implements Serializable {
	
	private long id;

	private static final long serialVersionUID = 4445393816469326596L;
	private String libCreancier;

	private Date datePrelev;
	/**
	 * The amount is a long; this class defines no unit or scale for it.
	 */
	private long mtPrelev;
	private String libComplement;
	private String numCptDeb;
	private String libCompte;
	
	public void setDatePrelev(Date datePrelev) {
		this.datePrelev = datePrelev;
	}

	public void setLibCompte(String libCompte) {
		this.libCompte = libCompte;
	}

	public void setLibCreancier(String libCreancier) {
		this.libCreancier = libCreancier;
	}

	public void setNumCptDeb(String numCptDeb) {
		this.numCptDeb = numCptDeb;
	}

	public void setMtPrelev(long mtPrelev) {
		this.mtPrelev = mtPrelev;
	}

	public void setLibComplement(String libComplement) {
		this.libComplement = libComplement;
	}

}
