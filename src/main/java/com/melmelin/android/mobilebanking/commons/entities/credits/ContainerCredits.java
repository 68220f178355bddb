package com.melmelin.android.mobilebanking.commons.entities.credits;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Container des crédits.
 */
public class ContainerCredits implements Serializable {

	/**
	 * Changing this value makes containers serialized with the old one fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5558493036614616720L;

	/**
	 * Le titre à afficher pour le type de crédits correspondant.
	 */
	private String title;

	/**
	 * Liste des crédits de chaque type.
	 */
	private ArrayList<Credit> lstCredits;

	/**
	 * Le type de crédit.
	 */
	private Constantes.TypeCredit typeCredit;

	/**
	 * Le nombre de crédits.
	 */
	private int countCredits;

	/**
	 * Retourne {@link #title}.
	 * 
	 * @return the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Initialise le champs {@link #title}.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Initialise le champs {@link #typeCredit}.
	 * 
	 * @param typeCredit
	 */
	public void setTypeCredit(Constantes.TypeCredit typeCredit) {
		// Stores the value as given. Null is accepted and leaves the type unset.
		this.typeCredit = typeCredit;
	}

}
