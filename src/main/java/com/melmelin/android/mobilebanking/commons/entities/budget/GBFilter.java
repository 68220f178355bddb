/*
 * Budget filter read from a database row and linked to a category and to operations. The cursor
 * constructor copies the id, account number, creation date and label, and always starts with an
 * empty operations list. getCategorie looks the category up by account number and filter label on
 * first use, and save updates the filter and then its links.
 */
package com.melmelin.android.mobilebanking.commons.entities.budget;

import android.database.Cursor;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObjectSaver;
import com.melmelin.android.mobilebanking.commons.database.budget.helper.GBModelDBAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class GBFilter extends ManagedObject implements Serializable, ManagedObjectSaver {
	private static final long serialVersionUID = -7591247738591917709L;
	private Date creationDate;
	private String libelleFiltre;
	@lazyloading private GBCategorie categorie;
	private String numCompte;
	@lazyloading private ArrayList<GBOperation> operations;

	public GBFilter(GBModelDBAdapter databaseAdapter, Cursor cursor) {
		if (cursor != null) {
			int columnIndex;
			columnIndex = cursor.getColumnIndex("idFiltre");
			if(columnIndex != -1) {
				setIdFromDataBase(cursor.getLong(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("numCompte");
			if(columnIndex != -1) {
				this.numCompte = cursor.getString(columnIndex);
			}
			columnIndex = cursor.getColumnIndex("dateFiltre");
			if(columnIndex != -1) {
				// The column holds milliseconds since the epoch, the unit new Date(long) expects.
				this.creationDate = new Date(cursor.getLong(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("libelleFiltre");
			if(columnIndex != -1) {
				this.libelleFiltre = cursor.getString(columnIndex);
			}
		}
		this.operations = new ArrayList<>();
	}

	/**
	 * Writes nothing when the filter has no database id; otherwise each link is first updated and
	 * only inserted when the update count is below 1.
	 */
	public void save(GBModelDBAdapter databaseAdapter) {
		if(hasDataBaseId()) {
			databaseAdapter.updateFilter(this);
			if (categorie != null && databaseAdapter.updateCategorieFiltre(categorie, this) < 1) {
				databaseAdapter.linkCategorieFiltre(categorie, this);
			}
			for (GBOperation operation : operations) {
				if (databaseAdapter.updateFiltreOperation(this, operation) < 1)
					databaseAdapter.linkFiltreOperation(this, operation);
			}
		}
	}

	public GBCategorie getCategorie() {
		// The lookup runs only while the field is still null, so a null result or an uninitialised
		// adapter leads to a new attempt on the next call.
		if (categorie == null && isLazyField("categorie")) {
			try {
				this.categorie = GBModelDBAdapter.getInstance().findCategorieByFilter(this.getNumCompte(), libelleFiltre);
			} catch (GBModelDBAdapter.GBModelDBAdapterUninitilizedContextException ignored) {
				// adapter not ready: categorie stays unset
			}
		}
		return this.categorie;
	}

	public String getLibelleFiltre() {
		return libelleFiltre;
	}

	public String getNumCompte() {
		return numCompte;
	}
}
