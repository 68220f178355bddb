/*
 * Binds the views and click handlers of the cloud card update confirmation screen onto an
 * ACloudCardUpdateConfirm instance, after the parent binder has bound the shared activity views,
 * and clears those view fields again on unbind.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.confirm;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardUpdateConfirm$$ViewBinder<T extends ACloudCardUpdateConfirm> extends AbstractSimpleActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binder runs first, so the inherited fields are set before this screen's own
        // views are looked up.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // the field or method in that error.
        view = finder.findRequiredView(source, R.id.linear_header_title, "field 'relativeLayout'");
        target.relativeLayout = finder.castView(view, R.id.linear_header_title, "field 'relativeLayout'");
        view = finder.findRequiredView(source, R.id.cc_confirm_title, "field 'vTextTitle'");
        target.vTextTitle = finder.castView(view, R.id.cc_confirm_title, "field 'vTextTitle'");
        view = finder.findRequiredView(source, R.id.cc_confirm_text, "field 'vTextMessage'");
        target.vTextMessage = finder.castView(view, R.id.cc_confirm_text, "field 'vTextMessage'");
        view = finder.findRequiredView(source, R.id.cc_confirm_image, "field 'vImageConfirm'");
        target.vImageConfirm = finder.castView(view, R.id.cc_confirm_image, "field 'vImageConfirm'");
        view = finder.findRequiredView(source, R.id.cc_confirm_valid, "method 'onClickValid'");
        // A debouncing listener drops taps that arrive before the previous click has been handled,
        // so a double tap runs onClickValid only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickValid();
            }
        });
        view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLeaveFeedback();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four view fields are cleared here; the click listeners set in bind stay on
        // their views.
        super.unbind(target);

        target.relativeLayout = null;
        target.vTextTitle = null;
        target.vTextMessage = null;
        target.vImageConfirm = null;
    }
}
