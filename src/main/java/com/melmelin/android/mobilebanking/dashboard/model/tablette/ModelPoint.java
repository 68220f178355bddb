/*
 * A TILESManagedObject record holding integer x/y coordinates, a tile id, a position within that
 * tile and a user id.
 */
package com.melmelin.android.mobilebanking.dashboard.model.tablette;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESManagedObject;

public class ModelPoint extends TILESManagedObject {

	private static final long serialVersionUID = 2L;

	private int mX;
	private int mY;
	private int mTileId;
	private int mPosInTile;
	private String mIdUser;
}
