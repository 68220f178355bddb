/*
 * Holds one budget allocation record (date, direction, account number, amount, colour code and
 * label) as a serializable ManagedObject. An instance is built either from explicit values or from
 * one database Cursor row, where each column is looked up by name and copied only if it is
 * present. Everything else is plain getters and setters with no validation.
 */
package com.melmelin.android.mobilebanking.commons.entities.budget;

import android.database.Cursor;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.helper.GBModelDBAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * Conteneur (instance bdd) pour la répartition des budgets
 */
public class GBRepartition extends ManagedObject implements Serializable {
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8471934015416882005L;
	
	private long montant;
	
	private String numCompte;
	private Date date;
	private String codeCouleur;
	private String libelle;
	private String sensRepartition;

	// constructeur d'instance concrète
	public GBRepartition(Date date, String sens, String numCompte, long montant, String codeCouleur, String libelle) {
		this.date = date;
		this.sensRepartition = sens;
		this.numCompte = numCompte;
		this.montant = montant;
		this.codeCouleur = codeCouleur;
		this.libelle = libelle;
	}



	public void setDate(Date date) {
		this.date = date;
	}

	public void setCodeCouleur(String codeCouleur) {
		this.codeCouleur = codeCouleur;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setSensRepartition(String sensRepartition) {
		this.sensRepartition = sensRepartition;
	}

	public String getCodeCouleur() {
		return codeCouleur;
	}



	public Date getDate() {
		return date;
	}

	public String getLibelle() {
		return libelle;
	}

	public long getMontant() {
		return montant;
	}

	public String getNumCompte() {
		return numCompte;
	}

	public String getSensRepartition() {
		return sensRepartition;
	}

	
	
	public void setMontant(long montant) {
		this.montant = montant;
	}

	/**
	 * Constructeur spécifique à l'aide des curseurs des BDD
	 * @param dba
	 * @param cursor
	 */
	public GBRepartition(GBModelDBAdapter dba, Cursor cursor) {
		// A null cursor leaves every field at its default: null references and a zero amount.
		if (cursor != null) {
			
			// getColumnIndex returns -1 for a column absent from the query, so a partial
			// projection fills only the fields it contains and the rest keep their defaults.
			int idr = cursor.getColumnIndex("idRepartition");
			if (idr != -1) setIdFromDataBase(cursor.getLong(idr));
			
			int num = cursor.getColumnIndex("numCompte");
			// There is no setter for the account number, so the field is assigned directly.
			if (num != -1) numCompte = cursor.getString(num);
			
			int ccr = cursor.getColumnIndex("codeCouleurRepartition");
			if (ccr != -1) setCodeCouleur(cursor.getString(ccr));
			
			int drepid = cursor.getColumnIndex("dateRepartition");
			// The stored long is read as milliseconds since the epoch and wrapped in a new Date.
			if (drepid != -1) setDate(new Date(cursor.getLong(drepid)));
			
			int libid = cursor.getColumnIndex("libelleRepartition");
			if (libid != -1) setLibelle(cursor.getString(libid));
			
			int mtid = cursor.getColumnIndex("montantRepartition");
			if (mtid != -1) setMontant(cursor.getLong(mtid));
			
			int soid = cursor.getColumnIndex("sensOperationRepartition");
			if (soid != -1) setSensRepartition(cursor.getString(soid));
			
		}
	}
	
}
