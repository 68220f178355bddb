/*
 * Holds one direct debit's details, including ids, labels, a date, a long amount, a currency code
 * and flags, as a Serializable and Cloneable bean. clone makes a shallow copy, and getMontant
 * returns the same field as getMtPrelev under another name, so the two always agree.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

public class PrelevementDetail implements Serializable, Cloneable {

	private static final long serialVersionUID = -5237937929975167397L;
	private String idRioSdd; 
	private long id;
	private String libCreancier;
	private String libMotif;
	private String libProduit;
	private Date datePrelev;
	private long mtPrelev;
	private String libComplement;
	private String numCptDeb;
	private String libCompte;
	private String cdDevise;
	/**
	 * Stored as a String rather than a boolean, so callers compare text values; no parsing happens
	 * here.
	 */
	private String isSDD;
	private Date dateComplement;
	
	public void setMtPrelev(long mtPrelev) {
		this.mtPrelev = mtPrelev;
	}
	
	public Date getDatePrelev() {
		return datePrelev;
	}
	
	public long getId(){
		return this.id;
	}
	
	/**
	 * Object.clone copies every field into a new instance; Strings are immutable, but the two Date
	 * fields stay shared, so changing a Date through the copy also changes the original. Because
	 * this class implements Cloneable, Object.clone does not throw here, so the null fallback is
	 * not reached.
	 */
	@Override
	public Object clone(){

		Object ret=null;
		try{
			ret =super.clone();
		}
		catch(CloneNotSupportedException e){
			// Normalement on arrive jamais ici
		}
		return ret;
	}

	public String getIdRioSdd(){
		return this.idRioSdd;
	}

	public String getLibCreancier() {
		return libCreancier;
	}

	public void setLibCreancier(String libCreancier) {
		this.libCreancier = libCreancier;
	}
	
	public void setLibMotif(String libMotif) {
		this.libMotif = libMotif;
	}
	
	public void setLibProduit(String libProduit) {
		this.libProduit = libProduit;
	}

	public void setNumCptDeb(String numCptDeb) {
		this.numCptDeb = numCptDeb;
	}
	public String getCdDevise() {
		return cdDevise;
	}
	public void setDatePrelev(Date datePrelev) {
		this.datePrelev = datePrelev;
	}
	public void setIsSDD(String isSDD) {
		this.isSDD = isSDD;
	}
	public void setLibComplement(String libComplement) {
		this.libComplement = libComplement;
	}
	public void setLibCompte(String libCompte) {
		this.libCompte = libCompte;
	}
	public long getMtPrelev() {
		return mtPrelev;
	}
	public void setCdDevise(String cdDevise) {
		this.cdDevise = cdDevise;
	}
	public void setIdRioSdd(String idRioSdd) {
		this.idRioSdd = idRioSdd;
	}
	public void setDateComplement(Date dateComplement) {
		this.dateComplement = dateComplement;
	}

	/**
	 * The amount under the name of the synthesis screens.
	 */
	public long getMontant() {
		return mtPrelev;
	}
}
