/*
 * Base for budget categories, built either from explicit values or from a database Cursor row, and
 * ordered by label. compareTo and compare both use String.compareTo on the labels, so ordering is
 * case-sensitive. save chooses update or insert on the GBModelDBAdapter depending on whether the
 * object already has a database id.
 */
package com.melmelin.android.mobilebanking.commons.entities.budget;

import android.database.Cursor;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObjectSaver;
import com.melmelin.android.mobilebanking.commons.database.budget.helper.GBModelDBAdapter;

import java.io.Serializable;
import java.util.Comparator;

public abstract class GBAbstractCategorie extends ManagedObject implements Serializable, Comparable<GBAbstractCategorie>, Comparator<GBAbstractCategorie>, ManagedObjectSaver {
	private static final long serialVersionUID = 6987197285274374781L;
	private String codeCouleur;
	private Boolean isModifiable;
	private String libelle;
	private String numCompte;

	/**
	 * Categories built this way are always modifiable.
	 */
	public GBAbstractCategorie(String codeCouleur, String libelle, String numCompte) {
		this(codeCouleur, libelle, numCompte, true);
	}

	public GBAbstractCategorie(String codeCouleur, String libelle, String numCompte, Boolean isModifiable) {
		this.codeCouleur = codeCouleur;
		this.libelle = libelle;
		this.numCompte = numCompte;
		this.isModifiable = isModifiable;
	}

	/**
	 * Reads only the columns the cursor holds: each column for which getColumnIndex returns -1
	 * leaves its field unset, and a null cursor leaves every field null. isModifiable is true for
	 * any stored integer above zero, so 0 or a negative value reads as false.
	 */
	public GBAbstractCategorie(GBModelDBAdapter modelDBAdapter, Cursor cursor) {
		if (cursor != null) {
			int columnIndex;
			columnIndex = cursor.getColumnIndex("idCategorie");
			if(columnIndex != -1) {
				setIdFromDataBase(cursor.getLong(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("codeCouleur");
			if(columnIndex != -1) {
				codeCouleur = cursor.getString(columnIndex);
			}
			columnIndex = cursor.getColumnIndex("isModifiable");
			if(columnIndex != -1) {
				isModifiable = (cursor.getInt(columnIndex) > 0);
			}
			columnIndex = cursor.getColumnIndex("libelleCat");
			if(columnIndex != -1) {
				libelle = cursor.getString(columnIndex);
			}
			columnIndex = cursor.getColumnIndex("numCompte");
			if(columnIndex != -1) {
				numCompte = cursor.getString(columnIndex);
			}
		}
	}

	@Override
	public int compare(GBAbstractCategorie arg0, GBAbstractCategorie arg1) {
		// Same ordering as compareTo, so one instance can also be passed where a Comparator is
		// needed.
		return arg0.getLibelle().compareTo(arg1.getLibelle());
	}

	public String getCodeCouleur() {
		return codeCouleur;
	}

	public Boolean getIsModifiable() {
		return isModifiable;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getNumCompte() {
		return numCompte;
	}

	@Override
	public int compareTo(GBAbstractCategorie another) {
		return this.getLibelle().compareTo(another.getLibelle());
	}

	public void save(GBModelDBAdapter databaseAdapter) {
		if(hasDataBaseId()) {
			databaseAdapter.updateCategorie(this);
		} else {
			databaseAdapter.insertCategorie(this);
		}
		
	}
}
