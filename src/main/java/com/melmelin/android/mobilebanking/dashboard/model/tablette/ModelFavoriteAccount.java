/*
 * A TILESManagedObject record holding a RIB number, an account type and its label, mUserLibelle, a
 * selection flag and a user id.
 */
package com.melmelin.android.mobilebanking.dashboard.model.tablette;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESManagedObject;

public class ModelFavoriteAccount extends TILESManagedObject {

	private static final long serialVersionUID = 3L;

	private String mNumRib;
	private String mTypeCompte;
	private String mLibType;
	private String mUserLibelle;
	private boolean mSelected;
	private String mIdUser;
}
