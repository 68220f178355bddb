/*
 * A WearableListView item that dims its name text and circle image to half opacity when it is away
 * from the center. It restores full opacity when it reaches the center.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.wear.R;

public class VirementListItemView extends LinearLayout implements
		WearableListView.OnCenterProximityListener {

	private ImageView mCircle;
	private TextView mName;
	private final float mFadedTextAlpha;

	public VirementListItemView(Context context) {
		this(context, null);
	}

	public VirementListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VirementListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The one- and two-argument constructors both chain here, so the faded alpha is set
		// however the view is created.
		mFadedTextAlpha = 0.5f;
	}

	// Get references to the icon and text in the item layout definition
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mName = (TextView) findViewById(R.id.vir_montant_name);
		mCircle = (ImageView) findViewById(R.id.vir_montant_image);
	}

	@Override
	public void onCenterPosition(boolean animate) {
		// The animate flag is not used, so the alpha changes apply at once. The onFinishInflate
		// lookups must have run first, or these fields are null.
		mName.setAlpha(1f);
		mCircle.setAlpha(1f);
	}

	@Override
	public void onNonCenterPosition(boolean animate) {
		mCircle.setAlpha(mFadedTextAlpha);
		mName.setAlpha(mFadedTextAlpha);
	}
}
