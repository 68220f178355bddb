/*
 * Connects the already-processed screen's views. After the parent binder runs, it stores the
 * operation text view in the target and routes taps on the fraud and feedback buttons to the
 * target's methods through debouncing listeners. Unbind clears the stored text view.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardDejaTraiteeOpe$$ViewBinder<T extends ACloudCardDejaTraiteeOpe> extends AbstractSimpleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent, so the layout must provide the text view.
        view = finder.findRequiredView(source, R.id.cc_refus_ope, "field 'refusOpe'");
        target.refusOpe = finder.castView(view, R.id.cc_refus_ope, "field 'refusOpe'");
        // The fraud button is wired only for clicks and kept in no field, so unbind leaves it
        // alone.
        view = finder.findRequiredView(source, R.id.cc_fraude_button, "method 'declarerFaude'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.declarerFaude();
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

        // refusOpe is the only view kept in a field, so it is the only one cleared.
        target.refusOpe = null;
    }
}
