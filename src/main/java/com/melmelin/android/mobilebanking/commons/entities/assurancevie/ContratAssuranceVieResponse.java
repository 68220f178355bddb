/*
 * Wraps a response's life-insurance contracts on top of the RetourObject fields; the list
 * reference is stored and returned as is, and stays null until setListContratAssuranceVie is
 * called.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurancevie;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ContratAssuranceVieResponse extends RetourObject implements Serializable {

	private ArrayList<ContratAssuranceVie> listContratAssuranceVie;

	/**
	 * @param listContratAssuranceVie
	 *            the listContratAssuranceVie to set
	 */
	public void setListContratAssuranceVie(ArrayList<ContratAssuranceVie> listContratAssuranceVie) {
		this.listContratAssuranceVie = listContratAssuranceVie;
	}

	/**
	 * @return the listContratAssuranceVie
	 */
	public ArrayList<ContratAssuranceVie> getListContratAssuranceVie() {
		return listContratAssuranceVie;
	}
	
}
