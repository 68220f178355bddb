package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.annotation.TargetApi;
import android.view.View;

import com.melmelin.android.mobilebanking.dashboard.pulltorefresh.PullToRefreshBase.Mode;
import com.melmelin.android.mobilebanking.dashboard.pulltorefresh.PullToRefreshBase.State;

/**
 * getOverScrollMode needs API 9.
 */
@TargetApi(9)
public final class OverscrollHelper {

	/**
	 * Helper method for Overscrolling that encapsulates all of the necessary
	 * function.
	 *
	 * @param view - PullToRefreshView which is training Overscroll
	 * @param deltaX - Original delta X value
	 * @param scrollX - Original X Scroll value
	 * @param deltaY - Original delta Y value
	 * @param scrollY - Original Y Scroll value
	 * @param scrollRange - Total Scrolling Range
	 * @param isTouchEvent - If the method is being called from a touch event
	 */
	public static void handleOverscroll(PullToRefreshBase<?> view,
			int deltaX, int scrollX, int deltaY, int scrollY, int scrollRange, boolean isTouchEvent) {
		int delta, scrollValue, currentScrollValue;
		// Horizontal reads X values; vertical and any other direction read Y.
		switch (view.getPullToRefreshScrollDirection()) {
		case HORIZONTAL:
			delta = deltaX;
			scrollValue = scrollX;
			currentScrollValue = view.getScrollX();
			break;
		case VERTICAL:
		default:
			delta = deltaY;
			scrollValue = scrollY;
			currentScrollValue = view.getScrollY();
			break;
		}

		// Does nothing while refreshing or when overscroll is disabled.
		if (view.isPullToRefreshOverScrollEnabled() && !view.isRefreshing()) {
			final Mode mode = view.getMode();

			// Only non-touch overscroll with a nonzero delta moves the header, with a threshold of
			// 0 and a scale of 1.
			if (mode.permitsPullToRefresh() && !isTouchEvent && delta != 0) {
				// For example, scrollValue 0 and delta -30 give -30, past the start.
				final int newScrollValue = (delta + scrollValue);
				applyHeaderScroll(view, scrollRange, 0, 1.0f, currentScrollValue, mode, newScrollValue);
			} else {
				// A touch during overscroll ends it.
				if (isTouchEvent && State.OVERSCROLLING == view.getState()) {
					view.setState(State.RESET);
				}
			}
		}
	}

	/**
	 * A helper method for having the over-scroll affect the Header View. If you
	 * create an Overscrolling View implementation, this will most likely be
	 * used for updating the position of the Header.
	 *
	 * @param pullToRefreshBase
	 *            - PullToRefreshView which is training Overscroll
	 * @param scrollRange
	 *            - Total Scrolling Range
	 * @param fuzzyThreshold
	 *            - Amount of fuzziness to give the over-scroll suppression
	 * @param formula
	 *            - Scale Factor to apply to the over-scroll
	 * @param oldScrollValue
	 *            - Current Scroll Value of the PullToRefreshView
	 * @param self
	 *            - Mode of this event
	 * @param newScrollValue
	 *            - New Scroll Value
	 */
	private static void applyHeaderScroll(final PullToRefreshBase<?> pullToRefreshBase, final int scrollRange, final int fuzzyThreshold, final float formula,
			final int oldScrollValue, final Mode self, final int newScrollValue) {
		// With a threshold of 0, any negative value is past the start.
		if (newScrollValue < (0 - fuzzyThreshold)) {
			if (self.showHeaderLoadingLayout()) {
				// OVERSCROLLING is set only while the view is still unscrolled.
				if (0 == oldScrollValue) {
					pullToRefreshBase.setState(State.OVERSCROLLING);
				}
				// Offset is old plus new, e.g. 0 + -30 = -30.
				pullToRefreshBase.setHeaderScroll((int) (formula * (oldScrollValue + newScrollValue)));
			}
		} else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
			if (self.showFooterLoadingLayout()) {
				if (0 == oldScrollValue) {
					pullToRefreshBase.setState(State.OVERSCROLLING);
				}
				// Subtracting scrollRange counts only the part past the end: range 500, new 530
				// and old 0 give 30.
				pullToRefreshBase.setHeaderScroll((int) (formula * (oldScrollValue + newScrollValue - scrollRange)));
			}
		} else if (Math.abs(newScrollValue) <= fuzzyThreshold
				|| Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
			// Reset when back within the threshold of either edge; with a threshold of 0 that
			// means exactly 0 or scrollRange.
			pullToRefreshBase.setState(State.RESET);
		}
	}

	/**
	 * True unless the mode is OVER_SCROLL_NEVER.
	 */
	static boolean canOverScroll(View view) {
		return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
	}
}
