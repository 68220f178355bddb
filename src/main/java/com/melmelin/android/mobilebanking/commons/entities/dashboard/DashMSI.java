/*
 * Holds messaging status values: an activation flag, an unread message count and three int-coded
 * states for maintenance, blocked and initialized, each set independently.
 */
package com.melmelin.android.mobilebanking.commons.entities.dashboard;

import java.io.Serializable;

/**
 * Entité "Service de messagerie sécurisée"
 */
public class DashMSI implements Serializable {

	private static final long serialVersionUID = 2420729435496408325L;

	/**
	 * The isActivated.
	 */
	@SuppressWarnings("unused")
	private boolean IsActivated;

	private int NbUnreadMsg;

	/**
	 * These states are stored as plain ints; the class does not interpret or check their values.
	 */
	private int OnMaintenance;
	private int IsBlocked;
	private int IsInitialized;

	public void setIsActivated(boolean isActivated) {
		IsActivated = isActivated;
	}

	public int getNbUnreadMsg() {
		return NbUnreadMsg;
	}

	/**
	 * Delegates to getNbUnreadMsg, so both names return the same count.
	 */
	public int getNbNonLu() {
		return getNbUnreadMsg();
	}

	public void setNbUnreadMsg(int nbUnreadMsg) {
		NbUnreadMsg = nbUnreadMsg;
	}

	public void setOnMaintenance(int onMaintenance) {
		OnMaintenance = onMaintenance;
	}

	public void setIsBlocked(int isBlocked) {
		IsBlocked = isBlocked;
	}

	public void setIsInitialized(int isInitialized) {
		IsInitialized = isInitialized;
	}

	public int getIsInitialized() {
		return IsInitialized;
	}

}
