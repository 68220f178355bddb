/*
 * Loading indicator whose header image turns through an image matrix as the user pulls, and spins
 * without stopping while a refresh runs. One Matrix object is installed on headerImage. onPullImpl
 * rewrites its rotation about the pivot taken from the current drawable, and resetImpl stops the
 * spin and resets the matrix to identity. The rotation style comes from a boolean attribute that
 * defaults to true.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.melmelin.android.mobilebanking.R;

public class RotateLoadingLayout extends LoadingLayout {

	private final Matrix matrix;
	private final Animation rotateAnimation;
	private final boolean rotateWhilePulling;
	private float pivotX;
	private float pivotY;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// A missing attribute defaults to rotating in step with the pull.
		rotateWhilePulling = attrs.getBoolean(15, true);

		// MATRIX scale type makes the image drawn through the matrix below, so later setRotate
		// calls turn it.
		headerImage.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		headerImage.setImageMatrix(matrix);

		// Each 1200 ms cycle turns the image 720 degrees, two full turns, about its own center,
		// and then restarts indefinitely.
		rotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		rotateAnimation.setDuration(1200L);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	/**
	 * Resets the View Matrix to the identity matrix. calls {@link android.widget.ImageView#setImageMatrix(Matrix)
	 * ImageView#setImageMatrix(Matrix)}.
	 */
	private void resetImageMatrix() {
		// Guards against calls made while matrix is still null.
		if (null != matrix) {
			matrix.reset();
			headerImage.setImageMatrix(matrix);
		}
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// The pivot is half the drawable's intrinsic size, rounded. Example: a 45 px wide
			// drawable gives pivotX 23. A null drawable leaves the previous pivot in place.
			pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		final float angle;
		if (rotateWhilePulling) {
			// The angle grows linearly with the pull. Example: scale 0.5 gives 45 degrees, and 1.0
			// gives 90.
			angle = scaleOfLayout * 90f;
		} else {
			// The image stays at 0 until half the pull, then turns to 180 at a full pull, clamped
			// to that range. Example: scale 0.75 gives 270 - 180 = 90 degrees.
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}

		matrix.setRotate(angle, pivotX, pivotY);
		headerImage.setImageMatrix(matrix);
	}

	@Override
	protected void refreshingImpl() {
		headerImage.startAnimation(rotateAnimation);
	}

	@Override
	protected void resetImpl() {
		headerImage.clearAnimation();
		resetImageMatrix();
	}
	
	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}

	@Override
	protected void pullToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void releaseToRefreshImpl() {
		// NO-OP
	}
}
