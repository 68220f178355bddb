/*
 * Collects budget operations into a list that is created empty at construction, so
 * getListeOperations never returns null. addOperation stamps the account number on each operation
 * as it is added.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import com.melmelin.android.mobilebanking.commons.entities.budget.GBOperation;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoriqueDernieresOperations extends RetourObject implements Serializable{

	private static final long serialVersionUID = -7058141712476666090L;
	private ArrayList<GBOperation> listeOperations;
	private int nbOperations;
	private String numCompte;
	private String refLastOperation;
	
	public HistoriqueDernieresOperations(){
		listeOperations = new ArrayList<GBOperation>();
	}

	/**
	 * The account number is copied onto the operation only when numCompte is non-null; otherwise
	 * the operation keeps whatever it had. Operations added earlier are not updated. The result is
	 * ArrayList.add's answer, boxed. A null operation throws when numCompte is set and is simply
	 * added when it is not.
	 */
	public Boolean addOperation(GBOperation operation) {
		if (numCompte != null) operation.setNumCompte(numCompte);
		return listeOperations.add(operation);
	}

	public ArrayList<GBOperation> getListeOperations() {
		return listeOperations;
	}

	public void setNbOperations(int nbOperations) {
		this.nbOperations = nbOperations;
	}
	

}
