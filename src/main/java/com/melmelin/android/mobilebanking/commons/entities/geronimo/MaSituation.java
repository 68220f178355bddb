/*
 * Result object extending RetourObject that wraps a list of SituationCompte entries, set through
 * its only method.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe MaSituation.java
 */
public class MaSituation extends RetourObject implements Serializable {

	private static final long serialVersionUID = 865856679438534980L;

	/**
	 * Null until the setter has run.
	 */
	private ArrayList<SituationCompte> ListeSituationCompte;
	
	public void setListeSituationCompte(ArrayList<SituationCompte> l) {this.ListeSituationCompte=l;}
}
