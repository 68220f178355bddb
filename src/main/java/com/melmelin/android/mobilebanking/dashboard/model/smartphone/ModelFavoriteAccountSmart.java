package com.melmelin.android.mobilebanking.dashboard.model.smartphone;

import android.database.Cursor;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESManagedObject;
import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;

/**
 * Specification du model de compte favoris
 */
public class ModelFavoriteAccountSmart extends TILESManagedObject {

	/**
	 * Changing this breaks reading instances serialized with the current value.
	 */
	private static final long serialVersionUID = 3L;

	private String mUserIdent;

	// informations du compte
	private String mNumRib;
	private String mLibType;
	private String mTypeCompte;
	private String mUserLibelle;

	/**
	 * Not read from the cursor; only setSelected changes it, and it starts false.
	 */
	private boolean mSelected;

	public ModelFavoriteAccountSmart() {

	}

	/**
	 * Rempli les informations de l'objet a partir des informations en base de
	 * donnees
	 *
	 * @param cursor
	 *            curseur pointant sur le bon enregistrement
	 */
	public ModelFavoriteAccountSmart(TILESModelDBAdapter adapter, Cursor cursor) {
		// A null cursor leaves every field null. The cursor must already be positioned on the row,
		// since it is never moved here.
		if (cursor != null) {

			// getColumnIndex returns -1 when the column is absent from the query, so a partial
			// projection leaves that field null.
			int columnIndex = cursor
					.getColumnIndex("accountId");
			if (columnIndex != -1) {
				// The account id becomes the managed object's database id.
				super.setIdFromDataBase(cursor.getLong(columnIndex));
			}

			columnIndex = cursor
					.getColumnIndex("accountUserIdent");
			if (columnIndex != -1) {
				mUserIdent = cursor.getString(columnIndex);
			}
			columnIndex = cursor
					.getColumnIndex("accountNumRib");
			if (columnIndex != -1) {
				mNumRib = cursor.getString(columnIndex);
			}
			columnIndex = cursor
					.getColumnIndex("accountLibType");
			if (columnIndex != -1) {
				mLibType = cursor.getString(columnIndex);
			}
			columnIndex = cursor
					.getColumnIndex("accountTypeCompte");
			if (columnIndex != -1) {
				mTypeCompte = cursor.getString(columnIndex);
			}
			columnIndex = cursor
					.getColumnIndex("accountUserLibelle");
			if (columnIndex != -1) {
				mUserLibelle = cursor.getString(columnIndex);
			}
		}
	}

	/**
	 * @return the libType
	 */
	public String getLibType() {
		return mLibType;
	}

	/**
	 * @return the numRib
	 */
	public String getNumRib() {
		return mNumRib;
	}

	/**
	 * @return the typeCompte
	 */
	public String getTypeCompte() {
		return mTypeCompte;
	}

	/**
	 * @return the mUserLibelle
	 */
	public String getUserLibelle() {
		return mUserLibelle;
	}

	public boolean isSelected() {
		return mSelected;
	}

	/**
	 * @param accountLibType
	 *            the accountLibType to set
	 */
	public void setLibType(final String accountLibType) {
		mLibType = accountLibType;
	}

	/**
	 * @param numRib
	 *            the numRib to set
	 */
	public void setNumRib(String numRib) {
		this.mNumRib = numRib;
	}

	public void setSelected(boolean iSelected) {
		mSelected = iSelected;
	}

	/**
	 * @param typeCompte
	 *            the typeCompte to set
	 */
	public void setTypeCompte(String typeCompte) {
		this.mTypeCompte = typeCompte;
	}

	/**
	 * @param userIdent
	 *            the userIdent to set
	 */
	public void setUserIdent(String userIdent) {
		this.mUserIdent = userIdent;
	}

	/**
	 * @param userLibelle
	 *            the mUserLibelle to set
	 */
	public void setUserLibelle(String userLibelle) {
		this.mUserLibelle = userLibelle;
	}
}
