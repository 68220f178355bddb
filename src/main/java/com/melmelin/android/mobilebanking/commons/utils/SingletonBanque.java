/*
 * Holds one process-wide bank string, created on the first getInstance call. Only getInstance is
 * synchronized, and banque starts null in each new process.
 */
package com.melmelin.android.mobilebanking.commons.utils;

/**
 * Read-write singleton data.
 */
public class SingletonBanque {

	private static SingletonBanque instance;
	private String banque = null;
	private Boolean flag = false;
	private String pending = null;

	private SingletonBanque() {
	}

	/**
	 * set write data
	 * @param banque
	 */
	public void setBanque(String banque) {
		this.banque = banque;
	}

	// Lecture
	public String getBanque() {
		return banque;
	}

	/**
	 * Singleton instance
	 */
	public static synchronized SingletonBanque getInstance() {
		if (instance == null) {
			instance = new SingletonBanque();
		}
		return instance;
	}

}
