/*
 * A TILESManagedObject tile record: type, internal id, x/y position, mMovable and size as ints,
 * plus the user id and an account's RIB number, type and label.
 */
package com.melmelin.android.mobilebanking.dashboard.model.tablette;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESManagedObject;

public class ModelTile extends TILESManagedObject {

	private static final long serialVersionUID = 1L;

	private int mType;
	private int mInternId;
	private int mX;
	private int mY;
	private int mMovable;
	private int mSize;

	private String mIdUser;

	private String mNumRib;
	private String mTypeCompte;
	private String mLibType;
}
