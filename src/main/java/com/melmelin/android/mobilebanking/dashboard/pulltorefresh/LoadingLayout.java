/*
 * Base view for the pull-to-refresh indicator. It builds a centred row holding an image and a
 * hidden, indeterminate progress bar, and leaves all visual behaviour to subclasses. The public
 * final methods onPull, pullToRefresh, releaseToRefresh, refreshing and reset each forward to one
 * protected hook. Callers therefore always go through this class, and subclasses change only the
 * hooks. mode and orientation are fixed at construction.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Header or footer shown while the refreshable view is pulled: an image that follows the pull and
 * a progress bar shown while refreshing. Subclasses animate the image for each state.
 */
public abstract class LoadingLayout extends FrameLayout {

	/**
	 * Linear timing shared by the subclasses' animations; it is visible only inside the package.
	 */
	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	protected final ImageView headerImage;
	protected final ProgressBar headerProgress;
	protected final PullToRefreshBase.Mode mode;
	protected final PullToRefreshBase.Orientation orientation;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		this.mode = mode;
		this.orientation = scrollDirection;

		LinearLayout inner = new LinearLayout(context);
		inner.setGravity(Gravity.CENTER);
		// 10 dp converted to pixels, for example 20 px on a screen of density 2.0; the cast drops
		// any fraction.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		inner.setPadding(padding, padding, padding, padding);
		headerImage = new ImageView(context);
		headerProgress = new ProgressBar(context);
		headerProgress.setIndeterminate(true);
		// GONE, so it takes no room in the row until a subclass shows it.
		headerProgress.setVisibility(View.GONE);
		inner.addView(headerImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		inner.addView(headerProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// These calls reach abstract hooks during construction. Subclass implementations therefore
		// run before the subclass's own fields are initialised and must not depend on them.
		setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId(), context.getTheme()));
		reset();
	}

	public final void setLoadingDrawable(Drawable imageDrawable) {
		headerImage.setImageDrawable(imageDrawable);
		onLoadingDrawableSet(imageDrawable);
	}

	/**
	 * Height for a vertical pull, width for a horizontal one.
	 */
	public final int getContentSize() {
		// Returns zero until the view has been laid out.
		return orientation == PullToRefreshBase.Orientation.HORIZONTAL ? getWidth() : getHeight();
	}

	/**
	 * @param scaleOfLayout the pulled distance divided by the content size: 1 when fully shown
	 */
	public final void onPull(float scaleOfLayout) {
		// For example, a 30 px pull on a 60 px header gives 0.5.
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		refreshingImpl();
	}

	public final void reset() {
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
