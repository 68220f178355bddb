package com.melmelin.android.mobilebanking.commons.entities.assurance2;

import java.io.Serializable;

/**
 * One summary line of the insurance response. It has the same fields as a menu entry plus a
 * picture id; pictoId has only a setter and defaults to 0.
 */
public class SyntheseAssurance implements Serializable {
	private static final long serialVersionUID = 3703001541100560695L;
	protected long id;

	private String libelle;
	private String data;
	/**
	 * False until setHasParamContract runs.
	 */
	private boolean hasParamContract;
	private String context;
    private int pictoId;

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @return the libelle
	 */
	public String getLibelle() {
		return libelle;
	}

	public boolean getHasParamContract() {
		return hasParamContract;
	}

	public void setHasParamContract(boolean pHasParamContract) {
		this.hasParamContract = pHasParamContract;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @param libelle
	 *            the libelle to set
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	/**
	 * @param pContext
	 *            the context to set
	 */
	public void setContext(String pContext) {
		context = pContext;
	}

	/**
	 * @param pPictoId
	 *            the pictoId to set
	 */
	public void setPictoId(int pPictoId) {
		pictoId = pPictoId;
	}
}
