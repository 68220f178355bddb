package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import java.util.HashSet;

public class LoadingLayoutProxy implements ILoadingLayout {

	/**
	 * Duplicates and nulls are never stored; iteration order is undefined.
	 */
	private final HashSet<LoadingLayout> layouts = new HashSet<LoadingLayout>();

	LoadingLayoutProxy() {}

	/**
	 * Add {@link LoadingLayout} to collection
	 * @param layout - LoadingLayout to add
	 */
	public void addLayout(LoadingLayout layout) {
		if (null != layout) {
			layouts.add(layout);
		}
	}
}
