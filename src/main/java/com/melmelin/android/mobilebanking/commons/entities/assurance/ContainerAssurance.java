/*
 * Pairs a category string with a title string in a serializable holder. Both start null, and each
 * setter replaces its value wholesale with no validation or trimming.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;

public class ContainerAssurance implements Serializable {

	/**
	 * Serialized instances depend on this fixed serialVersionUID; altering it breaks
	 * deserialization of previously stored objects.
	 */
	private final static long serialVersionUID = -2903879229332335977L;

	private String catAssurance;
	private String title;
	
	// --------------------------------------------------------------------------------------------
	// --------------------------------------- GETTERS --------------------------------------------
	// --------------------------------------------------------------------------------------------
	public String getCatAssurance() {
		return catAssurance;
	}
	public String getTitle() {
		return title;
	}

	// --------------------------------------------------------------------------------------------
	// --------------------------------------- SETTERS --------------------------------------------
	// --------------------------------------------------------------------------------------------
	public void setCatAssurance(String catAssurance) {
		this.catAssurance = catAssurance;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
