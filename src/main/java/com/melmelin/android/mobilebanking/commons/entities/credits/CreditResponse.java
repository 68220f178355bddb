package com.melmelin.android.mobilebanking.commons.entities.credits;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Entité retournes lors d'un appel de service. Cette entité est un conteneur contenant la liste des crédits.
 */
public class CreditResponse extends RetourObject implements Serializable {

	private static final long serialVersionUID = -4395166647912284542L;

	/**
	 * La liste de crédits.
	 */
	private ArrayList<Credit> listCredits;

	/**
	 * Initialise le champs {@link #listCredits}.
	 * 
	 * @param listCredits
	 */
	public void setListCredits(ArrayList<Credit> listCredits) {
		// Keeps the passed list itself, not a copy. Later changes to that list show through
		// getListCredits.
		this.listCredits = listCredits;
	}

	/**
	 * Retourne {@link #listCredits}.
	 * 
	 * @return the listCredits.
	 */
	public ArrayList<Credit> getListCredits() {
		// Returns null until setListCredits is called, because the field has no initializer.
		return this.listCredits;
	}

}
