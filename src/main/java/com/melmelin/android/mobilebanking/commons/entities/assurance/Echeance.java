/*
 * Pairs a cptPrelev string with a list of LigneEcheancier rows, each holding a date and an amount.
 * PrimeEcheances holds one as its echeancier.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.ArrayList;

public class Echeance implements Serializable {

	private String cptPrelev;
	/**
	 * Null until setEcheances runs, and then it is the caller's list itself.
	 */
	private ArrayList<LigneEcheancier> echeances;

	private static final long serialVersionUID = -2903879229552445977L;


	public void setCptPrelev(String cptPrelev) {
		this.cptPrelev = cptPrelev;
	}

	public void setEcheances(ArrayList<LigneEcheancier> echeances) {
		this.echeances = echeances;
	}

	public String getCptPrelev() {
		return cptPrelev;
	}

	public ArrayList<LigneEcheancier> getEcheances() {
		return echeances;
	}
}
