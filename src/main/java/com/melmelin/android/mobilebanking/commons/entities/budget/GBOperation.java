/*
 * Budget operation extending HistoOp with links to a parent, child operations, a filter and a
 * category, plus a validation flag and an account number. It is built empty or from a database
 * Cursor row, whose parent reference is resolved at once through the adapter passed in. Setters
 * call markToBeSaved before changing a field, and save either inserts the operation or updates it
 * together with its category and filter links.
 */
package com.melmelin.android.mobilebanking.commons.entities.budget;

import android.database.Cursor;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObjectSaver;
import com.melmelin.android.mobilebanking.commons.database.budget.helper.GBModelDBAdapter;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class GBOperation extends HistoOp implements Serializable, ManagedObjectSaver {
	private static final long serialVersionUID = 9192847205318174867L;
	@ManagedObject.lazyloading private ArrayList<GBOperation> linkedOperations;
	private GBOperation parent;
	private boolean validation;
	@ManagedObject.lazyloading private GBFilter filter;
	@ManagedObject.lazyloading private GBCategorie categorie;
	private String numCompte;
	private boolean markAsUnassigned;


	/**
	 * Sets this operation as the child's parent, which calls markToBeSaved on the child, then
	 * appends it to the current list without loading stored links first.
	 */
	public Boolean addLinkedOperation(GBOperation operation) {
		operation.setParent(this);
		return linkedOperations.add(operation);
	}

	public GBOperation() {
		linkedOperations = new ArrayList<>();
	}

	/**
	 * Each field is read only when its column is present, so a partial projection leaves the rest
	 * at their defaults; validation is true for any integer above zero.
	 */
	public GBOperation(GBModelDBAdapter modelDBAdapter, Cursor cursor) {
		if (cursor != null) {
			int columnIndex;
			columnIndex = cursor.getColumnIndex("idOperation");
			if(columnIndex != -1) {
				setIdFromDataBase(cursor.getLong(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("numCompte");
			if(columnIndex != -1) {
				this.numCompte = cursor.getString(columnIndex);
			}
			columnIndex = cursor.getColumnIndex("sensOperation");
			if(columnIndex != -1) {
				this.setSensOprt(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("codeDevise");
			if(columnIndex != -1) {
				this.setCodeDevise(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("codeTypeEcrit");
			if(columnIndex != -1) {
				this.setCodeTypeEcrit(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("dateOp");
			if(columnIndex != -1) {
				this.setDateOprt(new Date(cursor.getLong(columnIndex)));
			}
			columnIndex = cursor.getColumnIndex("libelleOp");
			if(columnIndex != -1) {
				this.setLiblOprt(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("montant");
			if(columnIndex != -1) {
				this.setMtOprt(cursor.getLong(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("refOperation");
			if(columnIndex != -1) {
				this.setRefrOprt(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("refParentOperation");
			if (columnIndex != -1) {
				// A null reference leaves parent unset; otherwise the parent is fetched by account
				// and reference, which relies on numCompte having been read earlier in this
				// constructor.
				String refrPceOperation = cursor.getString(columnIndex);
				if (refrPceOperation != null)
					parent = modelDBAdapter.getOperation(this.numCompte, refrPceOperation);
			}
			columnIndex = cursor.getColumnIndex("validation");
			if(columnIndex != -1) {
				this.validation = (cursor.getInt(columnIndex) > 0);
			}
			columnIndex = cursor.getColumnIndex("idCategorie");
			// A non-null idCategorie makes GBCategorie read its own columns from this same cursor
			// row, including numCompte and libelleCat.
			if (columnIndex != -1 && !cursor.isNull(columnIndex))
				categorie = new GBCategorie(modelDBAdapter, cursor);
		}
		markAsUnassigned = false;
		linkedOperations = new ArrayList<>();
	}

	public void setParent(GBOperation parent) {
		this.markToBeSaved();
		this.parent = parent;
	}

	public GBOperation getParent() {
		return parent;
	}

	public void setNumCompte(String numCompte) {
		this.markToBeSaved();
		this.numCompte = numCompte;
	}

	public ArrayList<GBOperation> getLinkedOperations() {
		// Loads only while the list is empty, so an operation without stored links queries again
		// on every call, and an uninitialised adapter keeps the current list.
		if (linkedOperations.isEmpty() && isLazyField("linkedOperations")) {
			try {
				linkedOperations = GBModelDBAdapter.getInstance().getLinkedOperations(this.getNumCompte(), this.getRefrOprt());
			} catch (GBModelDBAdapter.GBModelDBAdapterUninitilizedContextException ignored) {
				// adapter not ready: keep the current list
			}
		}
		return linkedOperations;
	}

	public String getNumCompte() {
		return numCompte;
	}

	public boolean getValidation() {
		return validation;
	}

	public void save(GBModelDBAdapter databaseAdapter) {
		if(this.hasDataBaseId()) {
			databaseAdapter.updateOperation(this);
			if (this.categorie != null && databaseAdapter.updateCategorieOperation(categorie, this) < 1 )
				databaseAdapter.linkCategorieOperation(categorie, this);
			if (this.filter != null && databaseAdapter.updateFiltreOperation(filter, this) < 1)
				databaseAdapter.linkFiltreOperation(filter, this);
		} else {
			// A new operation is inserted and then linked to its category directly, without the
			// update attempt used for stored ones.
			databaseAdapter.insertOperation(this);
			databaseAdapter.linkCategorieOperation(categorie, this);
		}
	}

	public void setFilter(GBFilter filtre) {
		this.markToBeSaved();
		this.filter = filtre;
	}

	/**
	 * The category as loaded so far, without loading it from the database.
	 */
	public GBCategorie getCategorieNoLazyLoading() {
		return categorie;
	}

	public void setCategorie(GBCategorie categorie) {
		this.markToBeSaved();
		this.categorie = categorie;
		// A null category flags the operation as unassigned; any non-null category clears the
		// flag.
		this.markAsUnassigned = categorie == null;
	}

	public void setValidation(boolean validation) {
		this.markToBeSaved();
		this.validation = validation;
	}
}
