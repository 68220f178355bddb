/*
 * A generic coded entry with a code, libelle, actif flag and an optional value string. Franchises
 * and Capitaux both hold lists of these.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

public class Entite implements Serializable  {

	private String code;
	private String libelle;
	private boolean actif;
	private String value;
	/**
	 * hasValue is its own flag with its own setter and is not derived from value. For example,
	 * value may be non-null while getHasValue still returns false.
	 */
	private boolean hasValue;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setActif(boolean actif) {
		this.actif= actif;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getValue() {
		return value;
	}

	public boolean getHasValue() {
		return hasValue;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setHasValue(boolean hasValue) {
		this.hasValue = hasValue;
	}
}
