/*
 * Attaches debounced Butter Knife click handlers to the two buttons of the notification prompt.
 * cc_notification_activer goes to onClickParam and cc_notification_plustard goes to onClickLater.
 * No fields are bound, so unbind only defers to the parent binder.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;

public class ACloudCardNotification$$ViewBinder<T extends ACloudCardNotification> extends com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Both lookups are required; a layout missing either id makes bind throw instead of
        // leaving a button without a handler.
        view = finder.findRequiredView(source, R.id.cc_notification_activer, "method 'onClickParam'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClickParam();
            }
        });
        view = finder.findRequiredView(source, R.id.cc_notification_plustard, "method 'onClickLater'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClickLater();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
