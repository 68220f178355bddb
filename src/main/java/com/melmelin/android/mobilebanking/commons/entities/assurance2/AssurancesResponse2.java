/*
 * Carries an insurance response as two lists on top of the fields inherited from RetourObject:
 * family containers, each grouping contracts and menu entries, and synthesis entries. The setters
 * store the list reference passed in and the getters return that same reference, so both fields
 * stay null until set.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance2;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class AssurancesResponse2 extends RetourObject implements Serializable {
	private static final long serialVersionUID = 8882489840231816461L;

	/**
	 * Changes made through a list returned by a getter show in this response.
	 */
	private ArrayList<ContainerFamilleAssurance> ListeContainerFamilleAssurance;
    private ArrayList<SyntheseAssurance>  ListeSyntheseAssurance;
    
    public void setListeContainerFamilleAssurance(
			ArrayList<ContainerFamilleAssurance> listeContainerFamilleAssurance) {
		ListeContainerFamilleAssurance = listeContainerFamilleAssurance;
	}

	public void setListeSyntheseAssurance(
			ArrayList<SyntheseAssurance> listeSyntheseAssurance) {
		ListeSyntheseAssurance = listeSyntheseAssurance;
	}
	
	/**
	 * @return the listeContainerFamilleAssurance
	 */
	public ArrayList<ContainerFamilleAssurance> getListeContainerFamilleAssurance() {
		return ListeContainerFamilleAssurance;
	}
	
	/**
	 * @return the listeSyntheseAssurance
	 */
	public ArrayList<SyntheseAssurance> getListeSyntheseAssurance() {
		return ListeSyntheseAssurance;
	}
}
