/*
 * Wraps the tile dashboard in a vertical pull-to-refresh container that can only be pulled from
 * the top. Each constructor passes its arguments to the base class and then forces
 * PULL_FROM_START, so any mode given by the caller is replaced. createRefreshableView builds the
 * dashboard that the base class scrolls. On API 9 and later that dashboard is a subclass that
 * reports overscroll to OverscrollHelper. The base class calls isReadyForPullStart and
 * isReadyForPullEnd to decide whether a pull may begin, and both read the dashboard's vertical
 * scroll offset.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;

/**
 * pull to refresh autour du dashboard en tuiles ({@link ITCETiledDashboard}).
 */

public class PullToRefreshViewGroup extends PullToRefreshBase<ITCETiledDashboard> {

    public PullToRefreshViewGroup(Context context) {
        super(context);
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public PullToRefreshViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * The mode argument reaches the base constructor, but the setMode call after it replaces it
     * with PULL_FROM_START.
     */
    public PullToRefreshViewGroup(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public PullToRefreshViewGroup(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected ITCETiledDashboard createRefreshableView(Context context, AttributeSet attrs) {
        ITCETiledDashboard scrollView;
        // Only API 9 and later provide the overScrollBy hook that InternalScrollViewSDK9
        // overrides, so older versions get the plain dashboard with no overscroll feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView = new InternalScrollViewSDK9(context, attrs);
        } else {
            scrollView = new ITCETiledDashboard(context, attrs);
        }

        // Both branches give the dashboard the same fixed id, whichever class was built.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = refreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // The dashboard counts as scrolled to the end once the scroll offset covers the first
            // child's overflow. Example: a child 2000 px tall in an 800 px container is ready from
            // scrollY 1200. With no child it is never ready.
            return refreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top may start only when the dashboard sits exactly at offset 0.
        return refreshableView.getScrollY() == 0;
    }

    @TargetApi(9)
    final class InternalScrollViewSDK9 extends ITCETiledDashboard {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The normal scroll step runs first, and its result is returned unchanged after the
            // helper has seen the same deltas.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.handleOverscroll(PullToRefreshViewGroup.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * hauteur scrollable du premier enfant, padding deduit
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The range is the child height minus the container's inner height, clamped at 0.
                // Example: a 1500 px child in a 600 px view with 20 px top and 20 px bottom
                // padding gives 1500 - 560 = 940. A child shorter than the inner height gives 0.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }

}
