/*
 * Groups the drivers of a contract for Descriptif. It holds the condPrincipal, bonusParent and
 * exclus strings alongside the list of Conducteur entries.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.ArrayList;

public class Conducteurs implements Serializable {

	private String condPrincipal;
	private String bonusParent;
	private String exclus;
	private ArrayList<Conducteur> lstConducteurs;


	private static final long serialVersionUID = -2903879229222335977L;

	public void setCondPrincipal(String condPrincipal) {
		this.condPrincipal = condPrincipal;
	}

	public void setBonusParent(String bonusParent) {
		this.bonusParent = bonusParent;
	}

	public void setExclus(String exclus) {
		this.exclus = exclus;
	}

	public void setLstConducteurs(ArrayList<Conducteur> lstConducteurs) {
		this.lstConducteurs= lstConducteurs;
	}

	public String getCondPrincipal() {
		return condPrincipal;
	}

	public String getBonusParent() {
		return bonusParent;
	}

	public String getExclus() {
		return exclus;
	}

	/**
	 * Reads lstConducteurs and returns the stored list itself, so additions or removals by a
	 * caller change this object's contents.
	 */
	public ArrayList<Conducteur> getConducteurs() {
		return lstConducteurs;
	}
}
