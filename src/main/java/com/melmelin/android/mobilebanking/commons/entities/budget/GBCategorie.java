/*
 * Budget category that also holds its operations and filters, both marked for lazy loading.
 * Building one from values calls markToBeSaved, while one read from a cursor does not.
 * getOperations fetches the operations for this account and label from the shared
 * GBModelDBAdapter, and save writes the category through the base class, then links each held
 * operation and filter.
 */
package com.melmelin.android.mobilebanking.commons.entities.budget;

import android.database.Cursor;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObjectSaver;
import com.melmelin.android.mobilebanking.commons.database.budget.helper.GBModelDBAdapter;

import java.util.ArrayList;

public class GBCategorie extends GBAbstractCategorie implements ManagedObjectSaver {
	private static final long serialVersionUID = 3103877387209346465L;
	@ManagedObject.lazyloading private ArrayList<GBOperation> operations = new ArrayList<GBOperation>();
	@ManagedObject.lazyloading private ArrayList<GBFilter> filtres = new ArrayList<GBFilter>();
	
	public GBCategorie(String codeCouleur, String libelle, String numCompte) {
		super(codeCouleur, libelle, numCompte);
		markToBeSaved();
	}
	
	public GBCategorie(GBModelDBAdapter databaseAdapter, Cursor cursor) {
		super(databaseAdapter, cursor);
	}
	
	/**
	 * An empty list triggers getOperations first, so stored operations are loaded before the new
	 * one is appended.
	 */
	public Boolean addOperation(GBOperation operation) {
		if(operations.isEmpty()) {
			getOperations();
		}
		markToBeSaved();
		return this.operations.add(operation);
	}
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof GBCategorie) {
			GBCategorie other = (GBCategorie) object;
			// Labels compare ignoring case; the account number joins the test only when the other
			// category has one, so against a category without an account, any same-labelled
			// category is equal.
			if (other.getNumCompte() != null)
				return (this.getLibelle().equalsIgnoreCase(other.getLibelle()) && other.getNumCompte().equalsIgnoreCase(this.getNumCompte()));
			else return this.getLibelle().equalsIgnoreCase(other.getLibelle());
		} else {
			return super.equals(object);
		}
	}
	
	public ArrayList<GBOperation> getOperations() {
		if (isLazyField("operations")) {
			try {
				operations = GBModelDBAdapter.getInstance().getOperationsByCategorie(this.getNumCompte(), this.getLibelle());
			} catch (GBModelDBAdapter.GBModelDBAdapterUninitilizedContextException ignored) {
				// adapter not ready: keep the current list
			}
		}
		return operations;
	}

	@Override
	public String toString() {
		return getLibelle();
	}

	@Override
	public void save(GBModelDBAdapter databaseAdapter) {
		super.save(databaseAdapter);
		if (hasDataBaseId()) {
			for (GBOperation operation : operations) {
				// An update count below 1 means no link row was changed, so a new link is created;
				// these loops run only when the category has a database id after super.save.
				if (databaseAdapter.updateCategorieOperation(this, operation) < 1)
					databaseAdapter.linkCategorieOperation(this, operation);
			}
			for (GBFilter filtre : filtres) {
				if (databaseAdapter.updateCategorieFiltre(this, filtre) < 1)
					databaseAdapter.linkCategorieFiltre(this, filtre);
			}
		}
	}
}
