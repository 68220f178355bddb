/*
 * Binds HomeActivity's pager and page indicator. inject looks each one up by id in source through
 * the ButterKnife finder and casts it into the matching field, and reset sets both fields back to
 * null.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.support.wearable.view.GridViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;
import com.melmelin.android.mobilebanking.wear.ui.component.viewpagerindicator.CirclePageIndicator;

/**
 * Provides dependency injection support for HomeActivity.
 */
public class HomeActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.HomeActivity target, Object source) {
        View view;
        // The quoted description names the target field in the error the finder raises if the id
        // is absent.
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = (GridViewPager) view;
        view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mPagerIndicator'");
        target.mPagerIndicator = (CirclePageIndicator) view;
    }

    public static void reset(com.melmelin.android.mobilebanking.wear.ui.HomeActivity target) {
        target.mPager = null;
        target.mPagerIndicator = null;
    }
}
