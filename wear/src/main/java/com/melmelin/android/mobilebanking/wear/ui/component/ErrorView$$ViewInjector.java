/*
 * Copies ErrorView's title, image, label, info text and white background layout out of the
 * inflated view into its fields, and sets them back to null in reset. All five ids are required in
 * the layout, and setType switches these same views between its two modes.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class ErrorView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.component.ErrorView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.error_title, "field 'mTitleView'");
        target.mTitleView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.error_btn, "field 'mImageView'");
        target.mImageView = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.error_label, "field 'mLabelView'");
        target.mLabelView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.error_info, "field 'mErrorInfoView'");
        target.mErrorInfoView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.error_white_bg, "field 'mWhiteBGView'");
        // The white background is a LinearLayout, and ErrorView shows or hides it together with
        // the title, image and label.
        target.mWhiteBGView = (android.widget.LinearLayout) view;
    }

    /**
     * After reset, setType and the setters fail until inject runs again.
     */
    public static void reset(com.melmelin.android.mobilebanking.wear.ui.component.ErrorView target) {
        target.mTitleView = null;
        target.mImageView = null;
        target.mLabelView = null;
        target.mErrorInfoView = null;
        target.mWhiteBGView = null;
    }
}
