/*
 * Collects every object the adapter fetches or saves in one growing list; register appends
 * duplicates too and returns the list's add result.
 */
package com.melmelin.android.mobilebanking.commons.database.tiles;

import java.util.ArrayList;

public class TILESManagedObjectContext
{
	private TILESModelDBAdapter			dbAdapter;
	private ArrayList<TILESManagedObject>	managedObjects;

	public TILESManagedObjectContext( TILESModelDBAdapter dbAdapter)
	{
		managedObjects = new ArrayList<TILESManagedObject>();
		this.dbAdapter = dbAdapter;
	}


	public boolean register( TILESManagedObject managedObject)
	{
		return managedObjects.add(managedObject);
	}
}
