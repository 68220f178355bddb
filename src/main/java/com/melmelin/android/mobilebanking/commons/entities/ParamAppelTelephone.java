/*
 * Holds a phone label and number, two info labels and a code string alongside the inherited return
 * code and label, each a plain string stored as given. CodeAppli and LibelleInfo2 have setters
 * only, so they cannot be read back through this class.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class ParamAppelTelephone extends RetourObject implements Serializable {

	private static final long serialVersionUID = -4654251009671733230L;
	private String LibelleTel;
	private String Telephone;
	private String LibelleInfo1;
	private String LibelleInfo2;
	private String CodeAppli;
	
	public void setCodeAppli(String codeAppli) {
		CodeAppli = codeAppli;
	}

	public String getLibelleTel() {
		return LibelleTel;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setLibelleTel(String libelleTel) {
		LibelleTel = libelleTel;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getLibelleInfo1() {
		return LibelleInfo1;
	}

	public void setLibelleInfo1(String libelleInfo1) {
		LibelleInfo1 = libelleInfo1;
	}

	public void setLibelleInfo2(String libelleInfo2) {
		LibelleInfo2 = libelleInfo2;
	}
	
}
