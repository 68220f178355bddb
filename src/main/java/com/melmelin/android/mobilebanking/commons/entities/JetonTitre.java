package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

/**
 * Holds one token string, null until setJeton is called.
 */
public class JetonTitre extends RetourObject implements Serializable {

	private static final long serialVersionUID = -4299950124364350069L;
	private String jeton;
	
	public String getJeton() {
		return jeton;
	}

	public void setJeton(String jeton) {
		this.jeton = jeton;
	}

	/**
	 * The return code and label under the names of the synthesis screen.
	 */
	public String getCode() {
		return getCodeRetour();
	}

	public String getMessage() {
		return getLibelleRetour();
	}
}
