/*
 * Copies VirementEndActivity's two confirm buttons and its three state layouts (progress, success
 * and error) out of the inflated layout into its fields, and sets all five back to null in reset.
 * Every lookup is required, so the layout must contain all five ids or inject fails before
 * onCreate can use them.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class VirementEndActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melmelin.android.mobilebanking.wear.ui.VirementEndActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.valid_btn, "field 'vValid_btn'");
        // The two buttons have separate ids, one in the success layout and one in the error
        // layout, and the activity handles both with the same listener.
        target.vValid_btn = (android.widget.Button) view;
        view = finder.findRequiredView(source, R.id.valid_error_btn, "field 'vValid_error_btn'");
        target.vValid_error_btn = (android.widget.Button) view;
        view = finder.findRequiredView(source, R.id.progressLayout, "field 'vProgressLayout'");
        target.vProgressLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.success_layout, "field 'vSuccessLayout'");
        target.vSuccessLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.error_layout, "field 'vErrorLayout'");
        target.vErrorLayout = (android.widget.LinearLayout) view;
    }

    /**
     * After reset, the fields are null again until the next inject.
     */
    public static void reset(com.melmelin.android.mobilebanking.wear.ui.VirementEndActivity target) {
        target.vValid_btn = null;
        target.vValid_error_btn = null;
        target.vProgressLayout = null;
        target.vSuccessLayout = null;
        target.vErrorLayout = null;
    }
}
