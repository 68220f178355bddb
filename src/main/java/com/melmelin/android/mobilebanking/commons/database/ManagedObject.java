package com.melmelin.android.mobilebanking.commons.database;

import android.util.Log;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

/**
 * Classe abstraite representant les objets gérés par la base de donnée.
 * Elle permet de gerer facilement lors des chargements le lazyloading
 * pour un attribut.
 * 
 */
public abstract class ManagedObject implements Serializable {
  private static final long        serialVersionUID           = -6171512455152181451L;

  /**
   * Annotation for Lazy Loading.
   * 
   */
  @Retention(RetentionPolicy.RUNTIME)
  public @interface lazyloading {
  }

  protected static final long      MANAGEDOBJECT_NOTFROMDATABASEID = -1;
  /**
   * Starts at the -1 sentinel, so a new object reports loadedFromDatabase() as false until
   * setIdFromDatabase stores a real id.
   */
  private long                     mIdFromDataBase                 = MANAGEDOBJECT_NOTFROMDATABASEID;
  private boolean                  mToBeSaved;

  /**
   * Return if the given attribute is annotated with Lazy loading annotation.
   * 
   */
  protected boolean checkLazyLoadingAnnotationForAttibuteNamed(String attributeName) {
    try {
      Class<? extends ManagedObject> objectClass = this.getClass();
      // getDeclaredField searches only the runtime class, not its superclasses. A lazy field
      // declared in a parent class ends in the NoSuchFieldException branch and yields false.
      Field aField = objectClass.getDeclaredField(attributeName);
      return aField.isAnnotationPresent(lazyloading.class);
    } catch (NoSuchFieldException e) {
      Log.e("database", "NoSuchFieldException for filed named : " + attributeName);
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Indique si l'objet a été charge depuis la base.
   * 
   * @return true si l'objet possede un id attribue par la BDD
   */
  public boolean loadedFromDatabase() {
    return mIdFromDataBase != MANAGEDOBJECT_NOTFROMDATABASEID;
  }

  public long getIdFromDatabase() {
    return mIdFromDataBase;
  }

  public void setIdFromDatabase(long anId) {
    mIdFromDataBase = anId;
  }

  private boolean isImplementingSavingInterface() {
    return (this instanceof ManagedObjectSaver);
  }

  /**
   * @return true if the object has to be saved to DataBase (it is asked for save its changes and it
   *         was changed)
   */
  public boolean hasToBeSaved() {
    // Both conditions are required. This lets ManagedObjectContext.save cast to ManagedObjectSaver
    // without checking the type again.
    return (isImplementingSavingInterface() && mToBeSaved);
  }

  public void markAsChanged() {
    mToBeSaved = true;
  }
}
