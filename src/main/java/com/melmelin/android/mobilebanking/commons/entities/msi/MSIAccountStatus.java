package com.melmelin.android.mobilebanking.commons.entities.msi;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

/**
 * A class to handle service response from MSI!
 * 
 *
 */
public class MSIAccountStatus extends RetourObject {
	/**
	 * Serie Version
	 */
	private static final long	serialVersionUID	= -1886702662099604506L;
	/**
	 * Flag: if account already exist
	 */
	private boolean				isExist;
	/**
	 * Flag: if account already activated
	 */
	private boolean				isActived;
	/**
	 * Flag: if the account is under maintenance.
	 */
	private boolean				isOnMaintenance;
	/**
	 * Flag: if the account has already been initialized
	 */
	private boolean				isInitialized;
	/**
	 * Flag: Indicates whether this MSI account is blocked
	 */
	private boolean				isBlocked;
	/**
	 * Number of unread messages.
	 */
	private int					nbUnreadMessage;
	
	/**
	 * Setter : Is existing account?
	 * 
	 * @param isExist flag
	 */
	public void setExist(boolean isExist) {
		// Every flag defaults to false and the unread count to zero. A fresh instance therefore
		// reports an account that does not exist and is not active, in maintenance, initialized or
		// blocked.
		this.isExist = isExist;
	}
	
	/**
	 * Getter : Is active account?
	 * 
	 * @return true or false
	 */
	public boolean isActived() {
		// Backed by isActived. Under JavaBeans naming this is/set pair forms a property called
		// "actived".
		return isActived;
	}
	
	/**
	 * Setter : Is active account?
	 * 
	 * @param isActived flag
	 */
	public void setActived(boolean isActived) {
		this.isActived = isActived;
	}
	
	/**
	 * Getter :Is an account maintenance?
	 * 
	 * @return true or false
	 */
	public boolean isOnMaintenance() {
		return isOnMaintenance;
	}
	
	/**
	 * Setter : Is an account maintenance?
	 * 
	 * @param isOnMaintenance flag
	 */
	public void setOnMaintenance(boolean isOnMaintenance) {
		this.isOnMaintenance = isOnMaintenance;
	}
	
	/**
	 * Getter : Account already initialised?
	 * 
	 * @return true or false
	 */
	public boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Setter : Account already initialised?
	 * 
	 * @param isInitialized flag
	 */
	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}
	
	/**
	 * Getter : Is blocked account?
	 * 
	 * @return true or false
	 */
	public boolean isBlocked() {
		return isBlocked;
	}
	
	/**
	 * Setter : Account blocked?
	 * 
	 * @param isBlocked flag
	 */
	public void setBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}
	
	/**
	 * Getter : Account already exist?
	 * @return true or false
	 */
	public boolean isExist() {
		return isExist;
	}
	
	/**
	 * Setter	: number of unread messages
	 * 
	 * @param nbUnreadMessage number
	 */
	public void setNbUnreadMessage(int nbUnreadMessage) {
		// Stored as given. A negative count is not rejected here.
		this.nbUnreadMessage = nbUnreadMessage;
	}
	
	
	
}
