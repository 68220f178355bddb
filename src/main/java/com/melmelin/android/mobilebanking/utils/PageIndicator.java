/*
 * Adds no members: any indicator is a ViewPager page-change listener.
 */
package com.melmelin.android.mobilebanking.utils;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
