/*
 * Pull-to-refresh indicator that flips its header image instead of tracking pull distance. The
 * image is squared and given a fixed orientation from the mode and orientation whenever a drawable
 * is set. The release hook rotates it half a turn and the pull hook turns it back. The refreshing
 * hook hides it behind the progress view, and the reset hook brings it back.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.melmelin.android.mobilebanking.R;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

	private final Animation inAnimation;
	private final Animation outAnimation;

	public FlipLoadingLayout(Context context,
			final PullToRefreshBase.Mode mode,
			final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Pulling from the start turns the image counter-clockwise (-180) and any other mode turns
		// it clockwise (180). Both animations use this angle, so out exactly undoes in.
		final int rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

		// Both animations pivot on the image's centre. fillAfter holds the final angle after the
		// 150 ms run, so the image stays flipped until the other animation runs or the animation
		// is cleared.
		inAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		inAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		inAnimation.setDuration(150);
		inAnimation.setFillAfter(true);

		outAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		outAnimation.setDuration(150);
		outAnimation.setFillAfter(true);
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// A null drawable leaves the view's size and matrix as they were.
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			/**
			 * We need to set the width/height of the ImageView so that it is
			 * square with each side the size of the largest drawable dimension.
			 * This is so that it doesn't get clipped and rotates evenly
			 */
			final ViewGroup.LayoutParams lp = headerImage.getLayoutParams();
			// For example, a 40x20 drawable gets a 40x40 view.
			lp.width = lp.height = Math.max(dHeight, dWidth);
			headerImage.requestLayout();

			headerImage.setScaleType(ImageView.ScaleType.MATRIX);

			/**
			 * Now we need to set the matrix so that the image is centered
			 * horizontally and vertically, and is rotated around its center.
			 */
			final Matrix matrix = new Matrix();
			// Translating before rotating centres the drawable first. A 20-tall drawable in a 40
			// square moves down 10, and the result then turns about the square's centre (20, 20).
			matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
			matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f, lp.height / 2f);

			headerImage.setImageMatrix(matrix);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
		// The image is only rotated back when the flip-in animation is still attached, so a pull
		// that never reached release starts no reverse flip.
		if (inAnimation == headerImage.getAnimation())
			headerImage.startAnimation(outAnimation);
	}

	@Override
	protected void refreshingImpl() {
		// Clearing drops the held rotation before the image is hidden behind the progress view.
		headerImage.clearAnimation();
		headerImage.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void releaseToRefreshImpl() {
		headerImage.startAnimation(inAnimation);
	}

	@Override
	protected void resetImpl() {
		// Clearing first means the image reappears unrotated.
		headerImage.clearAnimation();
		headerProgress.setVisibility(View.GONE);
		headerImage.setVisibility(View.VISIBLE);
	}

	/**
	 * PULL_FROM_END gives 90 horizontally or 180 vertically. PULL_FROM_START gives 270
	 * horizontally and 0 vertically. Any other mode stays at 0.
	 */
	private float getDrawableRotationAngle() {
		float angle = 0f;

		switch (mode) {
		case PULL_FROM_END:
			angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 90f : 180f;
			break;

		case PULL_FROM_START:
			if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
				angle = 270f;
			}
			break;

		}

		return angle;
	}
}
