/*
 * Holds a code and a state string as a serializable pair. Setters store their argument unchanged
 * with no checks, so either getter returns null until its setter has run.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class ServiceAuthent implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the serialized form compatible across builds, and changing it
	 * makes stored instances fail to deserialize.
	 */
	private final static long serialVersionUID = -343251274052802048L;
	
	// -------------------------------------------------------------------------
	// ----- DATAS
	// -------------------------------------------------------------------------
	private String Code;
	private String Etat;
	
	// -------------------------------------------------------------------------
	// ----- METHODS
	// -------------------------------------------------------------------------
	
	// ----- GETTERS - SETTERS
	public void setCode(String code) {
		Code = code;
	}
	public void setEtat(String etat) {
		Etat = etat;
	}
		
	// -------------------------------------------------------------------------
		

	public String getCode() {
		return Code;
	}

	public String getEtat() {
		return Etat;
	}
}
