package com.melmelin.android.mobilebanking.commons.database;

import com.melmelin.android.mobilebanking.commons.database.budget.helper.GBModelDBAdapter;

import java.util.ArrayList;

public class ManagedObjectContext {

  /** List of all managed object from this context */
  private ArrayList<ManagedObject>        mManagedObjects;
  /** Database adapter */
  private GBModelDBAdapter                mDbAdapter;

  public ManagedObjectContext(GBModelDBAdapter aDbAdapter) {
    mManagedObjects = new ArrayList<ManagedObject>();
    mDbAdapter = aDbAdapter;
  }

  public void save() {
    // using thread save copy
    ArrayList<ManagedObject> managedObjectsThreadSaveCopy = (ArrayList<ManagedObject>) mManagedObjects.clone();
    for (ManagedObject aManagedObject : managedObjectsThreadSaveCopy) {
      // This is true only for ManagedObjectSaver implementations, so the cast below cannot fail.
      if (aManagedObject.hasToBeSaved()) {
        ManagedObjectSaver saver = (ManagedObjectSaver) aManagedObject;
        saver.saveChanges(mDbAdapter);
      }
    }
  }

  /**
   * Register a managed object in this context to be saved
   * 
   * @param aManagedObject
   * @return true if the object was added to the context
   */
  public boolean addManagedObject(ManagedObject aManagedObject) {
    // An ArrayList accepts duplicates, so an object added twice is saved twice per save().
    return mManagedObjects.add(aManagedObject);
  }

  /**
   * Removed a managed object from the context
   * 
   * @param aManagedObject
   * @return true if the object was removed from the context
   */
  public boolean removeManagedObject(ManagedObject aManagedObject) {
    return mManagedObjects.remove(aManagedObject);
  }
}
