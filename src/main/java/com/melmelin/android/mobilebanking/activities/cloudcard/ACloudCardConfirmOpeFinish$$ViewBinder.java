/*
 * Connects the finish screen's views. After the parent binder runs, it stores the title and text
 * views in the target and sends taps on the validate and feedback buttons to the target's methods
 * through debouncing listeners. Unbind clears the two stored fields.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardConfirmOpeFinish$$ViewBinder<T extends ACloudCardConfirmOpeFinish> extends AbstractSimpleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when an id is missing from the inflated layout, so the layout
        // must contain each id used here.
        view = finder.findRequiredView(source, R.id.cc_confirm_title, "field 'vTitleConfirm'");
        target.vTitleConfirm = finder.castView(view, R.id.cc_confirm_title, "field 'vTitleConfirm'");
        view = finder.findRequiredView(source, R.id.cc_confirm_text, "field 'vTextConfirm'");
        target.vTextConfirm = finder.castView(view, R.id.cc_confirm_text, "field 'vTextConfirm'");
        // The validate button is only wired for clicks, so unbind has no field for it to clear.
        view = finder.findRequiredView(source, R.id.cc_confirm_valid, "method 'onClickValid'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickValid();
            }
        });
        view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLeaveFeedback();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the two views kept in fields are released here.
        target.vTitleConfirm = null;
        target.vTextConfirm = null;
    }
}
