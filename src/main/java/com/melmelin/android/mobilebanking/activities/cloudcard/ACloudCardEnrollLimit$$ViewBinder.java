/*
 * Connects the enrollment-limit screen's views. After the parent binder runs, it stores the image,
 * title, message and button views in the target. It then routes taps on that button and on the
 * feedback button to the target's methods through debouncing listeners. Unbind clears all four
 * stored fields.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardEnrollLimit$$ViewBinder<T extends ACloudCardEnrollLimit> extends AbstractSimpleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.cc_confirm_image, "field 'vImageLimit'");
        target.vImageLimit = finder.castView(view, R.id.cc_confirm_image, "field 'vImageLimit'");
        view = finder.findRequiredView(source, R.id.cc_confirm_title, "field 'vTextTitle'");
        target.vTextTitle = finder.castView(view, R.id.cc_confirm_title, "field 'vTextTitle'");
        view = finder.findRequiredView(source, R.id.cc_confirm_text, "field 'vTextMessage'");
        target.vTextMessage = finder.castView(view, R.id.cc_confirm_text, "field 'vTextMessage'");
        // One view is both stored as vButtonLabel, so its label can be changed, and given the
        // listener that calls onClickFinish.
        view = finder.findRequiredView(source, R.id.cc_confirm_valid, "field 'vButtonLabel' and method 'onClickFinish'");
        // castView casts to the field's declared type, here TextView, and fails if the view is not
        // one.
        target.vButtonLabel = finder.castView(view, R.id.cc_confirm_valid, "field 'vButtonLabel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickFinish();
            }
        });
        // The feedback button is only wired for clicks and is not kept in a field.
        view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLeaveFeedback();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // All four stored views are cleared so the target no longer holds them.
        target.vImageLimit = null;
        target.vTextTitle = null;
        target.vTextMessage = null;
        target.vButtonLabel = null;
    }
}
