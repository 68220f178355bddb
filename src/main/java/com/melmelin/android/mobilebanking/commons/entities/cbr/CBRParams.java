/*
 * Response, built on RetourObject, listing the recharge amounts and card types that can be chosen,
 * plus a label. Both lists start empty, and the setters replace them by reference.
 */
package com.melmelin.android.mobilebanking.commons.entities.cbr;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paramètres indiquant les montants et les types possibles
 *
 */
public class CBRParams extends RetourObject implements Serializable {

	private static final long serialVersionUID = 154355878609010204L;

	/**
	 * Both lists start empty rather than null, so reading them before any setter call is safe to
	 * iterate.
	 */
	private ArrayList<Double> listeMontants = new ArrayList<>();
	private ArrayList<String> listeTypes = new ArrayList<>();
	private String libelle;


	public CBRParams() {

	}


	/**
	 * Swaps in the caller's list reference; passing null makes getListeMontants return null.
	 */
	public void setListeMontants(ArrayList<Double> listeMontants) {
		this.listeMontants = listeMontants;
	}

	public void setListeTypes(ArrayList<String> listeTypes) {
		this.listeTypes = listeTypes;
	}

	public ArrayList<Double> getListeMontants() {
		return listeMontants;
	}

	public ArrayList<String> getListeTypes() {
		return listeTypes;
	}

	/**
	 * Label stored as given, with no trimming or check.
	 */
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
