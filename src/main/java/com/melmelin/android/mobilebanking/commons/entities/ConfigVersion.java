/*
 * Holds a version's state, label and URL as three plain strings, each with a getter and setter,
 * alongside the return data inherited from RetourObject; ConfigMsgInfo holds one as its Version.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class ConfigVersion extends RetourObject implements Serializable {
	private static final long serialVersionUID = 1399090986363708293L;

	private String Etat;
	private String Libelle;
	private String Url;


	public String getEtat() {
		return Etat;
	}


	public String getLibelle() {
		return Libelle;
	}


	public String getUrl() {
		return Url;
	}

	public void setEtat(String etat) {
		Etat = etat;
	}

	public void setLibelle(String libelle) {
		Libelle = libelle;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
