/*
 * Generic marker interface with no members, bound to a View subtype.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.view.View;

public interface IPullToRefresh<T extends View> {
}
