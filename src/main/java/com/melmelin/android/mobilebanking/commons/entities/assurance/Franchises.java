/*
 * Wraps a list of Entite values that Descriptif holds as its franchises field. setLstFranchises
 * and getFranchises act on the same list.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.ArrayList;

public class Franchises implements Serializable {

	private ArrayList<Entite> lstFranchises;


	private static final long serialVersionUID = -2903879229442335977L;

	public void setLstFranchises(ArrayList<Entite> lstFranchises) {
		this.lstFranchises = lstFranchises;
	}

	public ArrayList<Entite> getFranchises() {
		return lstFranchises;
	}
}
