/*
 * Adds one result string, null until set, to the inherited return code and label.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class RetourObjectString extends RetourObject implements Serializable{

	private static final long serialVersionUID = 1L;

	private String resultat = null;

	public String getResultat() {
		return resultat;
	}

	/**
	 * Prints only resultat, so the inherited code and label do not appear in this output.
	 */
	@Override
	public String toString() {
		return "RetourObjectString{" +
				"resultat='" + resultat + '\'' +
				'}';
	}

	public void setResultat(String resultat) {
		this.resultat = resultat;
	}
}
