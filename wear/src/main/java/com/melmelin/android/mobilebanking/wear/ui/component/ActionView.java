/*
 * A RelativeLayout that pairs an image with a label and forwards setters to those two children.
 * Children are bound in onFinishInflate, so the setters only work once the view is inflated.
 * Clicks are handled by the image instead of the whole layout.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.wear.R;

public class ActionView extends RelativeLayout {

    @InjectView(R.id.action_btn)
    ImageView mImageView;

    @InjectView(R.id.action_label)
    TextView mLabelView;

    /**
     * This is the XML inflation constructor and the only one provided.
     */
    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, after the children are inflated, is what makes the setters below usable.
        ButterKnife.inject(this);
    }


    public void setImage(@DrawableRes int imageResId) {
        mImageView.setImageResource(imageResId);
    }

    public void setImageVisibility(int visibility) {
        mImageView.setVisibility(visibility);
    }

    public void setLabel(@StringRes int labelResId) {
        mLabelView.setText(labelResId);
    }

    /**
     * The listener goes only to the image, so taps on the label or on empty space in the layout do
     * not trigger it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mImageView.setOnClickListener(onClickListener);
    }
}
