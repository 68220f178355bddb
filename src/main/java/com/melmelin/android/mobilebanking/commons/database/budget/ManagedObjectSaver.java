/*
 * Declares an empty interface with no methods in the budget database package.
 */
package com.melmelin.android.mobilebanking.commons.database.budget;

public interface ManagedObjectSaver {
}
