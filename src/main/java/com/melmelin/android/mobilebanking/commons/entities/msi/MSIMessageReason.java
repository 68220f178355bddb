/*
 * Serializable code and label pair with plain accessors; both strings start null and each setter
 * stores its argument unchanged.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import java.io.Serializable;

public class MSIMessageReason implements Serializable {

	private final static long serialVersionUID = -5788741272932520632L;
	
	private String code;
	private String libelle;
	
	public String getCode() {
		return code;
	}
	public String getLibelle() {
		return libelle;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	
}
