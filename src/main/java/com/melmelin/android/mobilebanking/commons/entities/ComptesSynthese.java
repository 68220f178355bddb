/*
 * Groups the list of internal account summaries with the loyalty card summary, plus its own result
 * and message strings, alongside the return data inherited from RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ComptesSynthese extends RetourObject implements Serializable {
	private static final long serialVersionUID = 289796676278344675L;
	private String resultat;
	private String message;
	private ArrayList<CompteInterneSynt> ListeComptes ;
	private ComptesInterneSmiles Smiles ;


	
	public void setListeComptes(
			ArrayList<CompteInterneSynt> listeComptes) {
		// Stores the given list by reference, so later changes to that list show through
		// getListeComptes.
		ListeComptes = listeComptes;
	}

	public ComptesInterneSmiles getSmiles() {
		return Smiles;
	}

	public ArrayList<CompteInterneSynt> getListeComptes() {
		return ListeComptes;
	}

	public void setResultat(String resultat) {
		this.resultat = resultat;
	}

	public String getResultat() {
		return resultat;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
