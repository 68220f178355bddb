/*
 * Connects the confirmation screen's views to the activity. After the parent binder runs, it looks
 * up the operation text and the two message buttons by resource id and stores them in the target's
 * fields. It then attaches debouncing click listeners that forward taps to the target's confirm,
 * refuse and feedback methods. Unbind clears the three stored fields again.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardConfirmOpe$$ViewBinder<T extends ACloudCardConfirmOpe> extends AbstractSimpleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent from the inflated view, so the layout must
        // contain every id looked up here.
        view = finder.findRequiredView(source, R.id.cc_confirm_ope, "field 'confirmOpe'");
        target.confirmOpe = finder.castView(view, R.id.cc_confirm_ope, "field 'confirmOpe'");
        view = finder.findRequiredView(source, R.id.cc_message_button1, "field 'confirmButton' and method 'onClickValid'");
        target.confirmButton = finder.castView(view, R.id.cc_message_button1, "field 'confirmButton'");
        // ButterKnife's debouncing listener drops repeated taps until the current one has been
        // handled, so a quick double tap does not start the PIN screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickValid();
            }
        });
        view = finder.findRequiredView(source, R.id.cc_message_button2, "field 'refuseButton' and method 'onClickRefuse'");
        target.refuseButton = finder.castView(view, R.id.cc_message_button2, "field 'refuseButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickRefuse();
            }
        });
        // The feedback button is only wired for clicks and kept in no field, which is why unbind
        // does not touch it.
        view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLeaveFeedback();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields stops the target from holding these views after unbinding.
        target.confirmOpe = null;
        target.confirmButton = null;
        target.refuseButton = null;
    }
}
