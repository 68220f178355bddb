/*
 * Base for objects that the tiles adapter stores: it holds a row id, which is -1 until
 * setIdFromDataBase stores an insert result.
 */
package com.melmelin.android.mobilebanking.commons.database.tiles;

import java.io.Serializable;

public abstract class TILESManagedObject implements Serializable
{
	private static final long	serialVersionUID	= -5733386831282757347L;


	private boolean				mToBeSaved;

	private long				mIdFromDataBase		= -1;


	public TILESManagedObject()
	{

	}

	public void setIdFromDataBase(long _id)
	{
		mIdFromDataBase = _id;
	}
}
