/*
 * Wraps a list of Entite values that Descriptif holds as its capitaux field. The accessor pair
 * uses different names, setLstCapitaux and getCapitaux, for the same field.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import java.io.Serializable;
import java.util.ArrayList;

public class Capitaux implements Serializable {

	private ArrayList<Entite> lstCapitaux;

	private static final long serialVersionUID = -2903879229112335977L;


	public void setLstCapitaux(ArrayList<Entite> lstCapitaux) {
		this.lstCapitaux = lstCapitaux;
	}

	public ArrayList<Entite> getCapitaux() {
		return lstCapitaux;
	}
}
