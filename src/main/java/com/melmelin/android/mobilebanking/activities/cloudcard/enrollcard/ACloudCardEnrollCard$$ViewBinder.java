/*
 * Binds the card entry view, its container and the feedback button of ACloudCardEnrollCard on top
 * of the parent binder's own bindings, and clears the two view fields on unbind.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardEnrollCard$$ViewBinder<T extends ACloudCardEnrollCard> extends AbstractSimpleActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.enrol_cardview, "field 'verifyCardView'");
        target.verifyCardView = finder.castView(view, R.id.enrol_cardview, "field 'verifyCardView'");
        view = finder.findRequiredView(source, R.id.cardContainer, "field 'cardContainer'");
        // cardContainer is declared as a plain View, so the found view is assigned without a cast.
        target.cardContainer = view;
        view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
        // The debouncing listener ignores a second tap that arrives before the first click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLeaveFeedback();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.verifyCardView = null;
        // The feedback button's click listener is left in place; only the fields are cleared.
        target.cardContainer = null;
    }
}
