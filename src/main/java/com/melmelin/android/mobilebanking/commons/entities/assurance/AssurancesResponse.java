/*
 * A result object carrying two separate lists of Assurance, listAssurances and
 * listAssurancesResiliees, each set and read on its own.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class AssurancesResponse extends RetourObject implements Serializable {


	
	private static final long serialVersionUID = -1566886325635813942L;
	
	/**
	 * Both lists start null, unlike the list in ANRAllParams, so readers must handle null before a
	 * setter runs. The setters keep the caller's list object rather than a copy.
	 */
	private ArrayList<Assurance> listAssurances;
	private ArrayList<Assurance> listAssurancesResiliees;


	public void setListAssurances(ArrayList<Assurance> listAssurances) {
		this.listAssurances = listAssurances;
	}

	public void setListAssurancesResiliees(ArrayList<Assurance> listAssurancesResiliees) {
		this.listAssurancesResiliees = listAssurancesResiliees;
	}

	public ArrayList<Assurance> getListAssurances() {
		return listAssurances;
	}

	public ArrayList<Assurance> getListAssurancesResiliees() {
		return listAssurancesResiliees;
	}
}
