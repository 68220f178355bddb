/*
 * Response object, built on RetourObject, that carries the list of CBRContrat records for a
 * client.
 */
package com.melmelin.android.mobilebanking.commons.entities.cbr;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste des contrats CBR
 *
 */
public class CBRListeContrats extends RetourObject implements Serializable {

	private static final long serialVersionUID = 7250092484154500374L;
	
	/**
	 * Starts as an empty list, so getListeContrats returns a non-null list until a caller passes
	 * null to the setter.
	 */
	private ArrayList<CBRContrat> listeContrats = new ArrayList<>();
	

	public CBRListeContrats() {
		
	}


	/**
	 * Keeps the caller's list itself, so this object and the caller share one list.
	 */
	public void setListeContrats(ArrayList<CBRContrat> listeContrats) {
		this.listeContrats = listeContrats;
	}

	public ArrayList<CBRContrat> getListeContrats() {
		return listeContrats;
	}
}
