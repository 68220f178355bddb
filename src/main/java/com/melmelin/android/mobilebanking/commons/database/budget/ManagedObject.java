package com.melmelin.android.mobilebanking.commons.database.budget;

import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstract class for all entities saved in GBDatabase
 * 
 */
public abstract class ManagedObject implements Serializable {

	/**
	 * RUNTIME retention is needed so isLazyField can see the annotation through reflection.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface lazyloading{};
	
	private static final long serialVersionUID = -6171512455152181451L;
	/**
	 * -1 marks an entity not saved yet; hasDataBaseId relies on this value.
	 */
	private long mIdFromDataBase = -1;

	/**
	 * Tell if the field <code>field</code> should be loaded lazily or not
	 */
	protected boolean isLazyField(String field){
		// Only fields declared on the concrete class are found; a field inherited from a
		// superclass gives NoSuchFieldException and counts as not lazy.
		try {
			// ce field a t il l'annotation lazy ?
			return this.getClass().getDeclaredField(field).isAnnotationPresent(lazyloading.class);
		} catch (NoSuchFieldException e) {
			Logger.logWarning("database", "NoSuchFieldException for filed named : " + field);
		} catch (Exception e) {
			Logger.logWarning(this.getClass().getName(), e.getMessage());
		}
		return false;
	}
	
	/**
	 * Get the id from the database <code>-1</code> if the object hasn't be
	 * saved yet otherwise the id of the entity
	 */
	public long getIdFromDataBase(){
		return this.mIdFromDataBase;
	}
	
	/**
	 * Tell if the object has be saved or not
	 */
	public boolean hasDataBaseId(){
		return (this.mIdFromDataBase != -1);
	}
	
	/**
	 * Set this object as "to be save" ( set the dirty flag of this object)
	 */
	public void markToBeSaved(){
		this.mToBeSaved = true;
	};
	private boolean mToBeSaved;
	
	/**
	 * Modify the id from the database
	 */
	public void setIdFromDataBase(long id){
		this.mIdFromDataBase = id;
	}

	/**
	 * The database id under the name the budget adapter uses; a subclass may keep its own id.
	 */
	public long getId(){
		return getIdFromDataBase();
	}

	public void setId(long id){
		setIdFromDataBase(id);
	}
}
