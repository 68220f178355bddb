/*
 * Copies ActionView's image and label out of the inflated view into its fields, and sets both back
 * to null in reset. Both ids are required, so the layout must contain action_btn and action_label.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class ActionView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.component.ActionView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.action_btn, "field 'mImageView'");
        // The cast throws if the view at action_btn is not an ImageView.
        target.mImageView = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.action_label, "field 'mLabelView'");
        target.mLabelView = (android.widget.TextView) view;
    }

    /**
     * The setters on ActionView need inject to run again after this.
     */
    public static void reset(com.melmelin.android.mobilebanking.wear.ui.component.ActionView target) {
        target.mImageView = null;
        target.mLabelView = null;
    }
}
