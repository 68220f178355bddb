/*
 * A TILESManagedObject user record: numeric and bank ids, a name, a pro number, mIsPro and
 * mIsRemembered as ints, connection and update times as strings, and an avatar path.
 */
package com.melmelin.android.mobilebanking.dashboard.model.tablette;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESManagedObject;

public class ModelUser extends TILESManagedObject {

	private static final long serialVersionUID = 1L;

	private int mID;
	private String mBankId;

	private String mName;
	private String mProNumber;

	private int mIsPro;
	private int mIsRemembered;

	private String mLastConnection;

	private String mCurrentConnectionTime;

	private String mLastUpdate;

	private String mAvatarPath;
}
