/*
 * Declares a save method that takes a ManagedObject and is typed to return a boolean.
 */
package com.melmelin.android.mobilebanking.commons.database.budget;

public class ManagedObjectContext {
	
	public boolean save(ManagedObject object) {
		throw null;
	};

}
