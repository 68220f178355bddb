/*
 * Marker interface with no members, implemented by LoadingLayoutProxy.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

public interface ILoadingLayout {
}
