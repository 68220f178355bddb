/*
 * Result object extending RetourObject that adds only a project number, which can be set but not
 * read from this class.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

/**
 * ExecuteProjetResult.java
 */
public class ExecuteProjetResult extends RetourObject implements Serializable {
	private static final long serialVersionUID = 1046332081094688071L;
	private String numeroProjet;
	
	public void setNumeroProjet(String n) {numeroProjet=n;}
}
