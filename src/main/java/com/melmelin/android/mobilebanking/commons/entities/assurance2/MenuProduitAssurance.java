/*
 * Holds one insurance menu entry: a label, a data value, a context, a data label and a flag.
 * Assurance2 scans its entries for the label "Consulter mon contrat" and reads data, context and
 * flag from the match. The last four methods return the same fields under other names, so they
 * always agree with the plain getters.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance2;

import java.io.Serializable;

public class MenuProduitAssurance implements Serializable {
	private static final long serialVersionUID = 1846942660066971321L;
	protected long id;
	private String libelle;
	private String data;
	private String context;
	private String libelleData;
	private boolean hasParamContract;

	public String getContext() {
		return context;
	}
	
	public String getData() {
		return data;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getLibelleData() {
		return libelleData;
	}
	
	/**
	 * False until setHasParamContract is called, as a boolean field starts false.
	 */
	public boolean getHasParamContract() {
		return hasParamContract;
	}
	
	public void setHasParamContract(boolean pHasParamContract) {
		this.hasParamContract = pHasParamContract;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setLibelleData(String libelleData) {
		this.libelleData = libelleData;
	}

	public void setContext(String pContext) {
		context = pContext;
	}

	// Names the insurance home screen calls
	public String getType() { return getContext(); }
	public String getValue() { return getData(); }
	public boolean hasParams() { return getHasParamContract(); }
	public String getActionLabel() { return getLibelleData(); }
}
