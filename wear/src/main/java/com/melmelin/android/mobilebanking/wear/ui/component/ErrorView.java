/*
 * A RelativeLayout that shows an error in one of two modes. The action mode shows a title, an
 * image you can tap, a label and a white background. The info mode shows only the error info text.
 * Children are bound in onFinishInflate, and the setters only change content. setType decides
 * which children are visible, and a later setType overrides any visibility set earlier through
 * setImageVisibility.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.wear.R;

public class ErrorView extends RelativeLayout {

    /**
     * This is the mode with a tappable image: title, image, label and white background are
     * visible, and the info text is hidden.
     */
    public static final int TYPE_ERROR_ACTION = 0;
    /**
     * This is the mode with only the info text: title, image, label and white background are
     * hidden.
     */
    public static final int TYPE_ERROR_INFO = 1;

    @InjectView(R.id.error_title)
    TextView mTitleView;

    @InjectView(R.id.error_btn)
    ImageView mImageView;

    @InjectView(R.id.error_label)
    TextView mLabelView;

    @InjectView(R.id.error_info)
    TextView mErrorInfoView;

    @InjectView(R.id.error_white_bg)
    LinearLayout mWhiteBGView;

    private int type = TYPE_ERROR_ACTION;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void setTitle(@StringRes int titleResId) {
        mTitleView.setText(titleResId);
    }

    public void setImage(@DrawableRes int imageResId) {
        mImageView.setImageResource(imageResId);
    }

    /**
     * A later setType call replaces this visibility, so call this one after setType if both are
     * used.
     */
    public void setImageVisibility(int visibility) {
        mImageView.setVisibility(visibility);
    }

    public void setLabel(@StringRes int labelResId) {
        mLabelView.setText(labelResId);
    }

    public void setErrorInfo(@StringRes int errorInfoResId) {
        mErrorInfoView.setText(errorInfoResId);
    }

    /**
     * The listener goes only to the image, which is hidden in info mode, so clicks have no effect
     * in that mode.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mImageView.setOnClickListener(onClickListener);
    }

    /**
     * Only TYPE_ERROR_ACTION selects action mode. Every other value falls to info mode, so
     * setType(5) hides the image just as setType(1) does.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_ERROR_ACTION:
                mTitleView.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                mLabelView.setVisibility(View.VISIBLE);
                mErrorInfoView.setVisibility(View.GONE);
                mWhiteBGView.setVisibility(View.VISIBLE);
                break;
            case TYPE_ERROR_INFO:
            default:
                mTitleView.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                mLabelView.setVisibility(View.GONE);
                mErrorInfoView.setVisibility(View.VISIBLE);
                mWhiteBGView.setVisibility(View.GONE);
        }
    }

}
