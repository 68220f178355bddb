/*
 * Wires ACloudCardExpireOpe's views through Butter Knife. bind lets the parent binder run first,
 * then stores the cc_refus_ope text view in refusOpe and attaches debounced click handlers that
 * send the fraud button to declarerFaude and the feedback button to onClickLeaveFeedback. unbind
 * clears refusOpe after the parent's unbind.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;

public class ACloudCardExpireOpe$$ViewBinder<T extends ACloudCardExpireOpe> extends com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so whatever it binds is in place before this class's own
        // views.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws an exception naming the field if the layout lacks this id, so a
        // missing view cannot bind silently.
        view = finder.findRequiredView(source, R.id.cc_refus_ope, "field 'refusOpe'");
        target.refusOpe = (TextView) finder.castView(view, R.id.cc_refus_ope, "field 'refusOpe'");
        view = finder.findRequiredView(source, R.id.cc_fraude_button, "method 'declarerFaude'");
        // The debouncing listener drops rapid repeated taps, so a double tap does not open two
        // advisor screens.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.declarerFaude();
            }
        });
        view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClickLeaveFeedback();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the field is cleared here; the click listeners stay attached to the views.
        target.refusOpe = null;
    }
}
