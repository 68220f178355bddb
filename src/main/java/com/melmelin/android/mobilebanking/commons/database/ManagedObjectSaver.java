package com.melmelin.android.mobilebanking.commons.database;

import com.melmelin.android.mobilebanking.commons.database.budget.helper.GBModelDBAdapter;

/**
 * Interface used to allow an entity to save or rollback ways.
 * 
 */
public interface ManagedObjectSaver {

  /**
   * Method called on ManagedObjectContext for saving the changes in database.
   * 
   * @param aDBHelper
   */
  public void saveChanges(GBModelDBAdapter aDBHelper);

  /**
   * Revert changes if it was before saved.
   */
  public void revertChanges();
}
