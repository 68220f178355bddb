package com.melmelin.android.mobilebanking.commons.utils;

/**
 * In-memory flags that the card wallet screens pass between each other for the life of the
 * process: whether a card's detail must be reloaded, and whether that detail was opened from the
 * wallet list (its back key then returns there).
 */
public class AppStateHolder {

	private static AppStateHolder instance;

	private boolean refreshRequired;
	private boolean fromWalletList;

	private AppStateHolder() {
	}

	public static synchronized AppStateHolder getInstance() {
		if (instance == null) {
			instance = new AppStateHolder();
		}
		return instance;
	}

	public void setRefreshRequired(boolean refreshRequired) {
		this.refreshRequired = refreshRequired;
	}

	public boolean isFromWalletList() {
		return fromWalletList;
	}

	public void setFromWalletList(boolean fromWalletList) {
		this.fromWalletList = fromWalletList;
	}
}
