/*
 * Binds the PIN activity's views and click handlers after the parent binder has bound its own.
 * Each required view is looked up by id in the source, cast to the field's type and stored on the
 * target. Three views get debounced click listeners that call deletePin, codeOublieClick and
 * onClickLeaveFeedback. unbind clears the same eight view fields after the parent's unbind.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;
import com.melmelin.android.mobilebanking.view.PinView;

public class ACloudCardPin$$ViewBinder<T extends com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardPin> extends AbstractSimpleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds the inherited fields first, so the subclass lookups below run on a
        // target whose base views are already set.
        super.bind(finder, target, source);

        View view;
        target.vPinTitleModal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_code_enrol_title, "field 'vPinTitleModal'"), R.id.cc_code_enrol_title, "field 'vPinTitleModal'");
        target.vText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_pin_title, "field 'vText'"), R.id.cc_pin_title, "field 'vText'");
        target.vPinView = (PinView) finder.castView((View) finder.findRequiredView(source, R.id.cc_pin_code, "field 'vPinView'"), R.id.cc_pin_code, "field 'vPinView'");
        // The view is kept in a local because it is used twice: stored in vDelete and given the
        // click listener. A missing required view makes the lookup fail with a message naming both
        // the field and the method.
        view = (View) finder.findRequiredView(source, R.id.cc_pin_delete, "field 'vDelete' and method 'deletePin'");
        target.vDelete = (ImageButton) finder.castView(view, R.id.cc_pin_delete, "field 'vDelete'");
        // DebouncingOnClickListener only forwards a click through doClick, so quick repeated taps
        // do not fire deletePin more than once in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deletePin();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cc_code_oublie, "field 'vCodeOublie' and method 'codeOublieClick'");
        target.vCodeOublie = (Button) finder.castView(view, R.id.cc_code_oublie, "field 'vCodeOublie'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.codeOublieClick();
            }
        });
        target.vPinRemaining = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_pin_remaining, "field 'vPinRemaining'"), R.id.cc_pin_remaining, "field 'vPinRemaining'");
        target.pinValidationError = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_pin_validation_error, "field 'pinValidationError'"), R.id.cc_pin_validation_error, "field 'pinValidationError'");
        target.keyboardView = (KeyboardView) finder.castView((View) finder.findRequiredView(source, R.id.keyboardview, "field 'keyboardView'"), R.id.keyboardview, "field 'keyboardView'");
        // The feedback button is bound only for its click and gets no field, which is why unbind
        // has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLeaveFeedback();
            }
        });
    }

    /**
     * Only the field references are nulled; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.vPinTitleModal = null;
        target.vText = null;
        target.vPinView = null;
        target.vDelete = null;
        target.vCodeOublie = null;
        target.vPinRemaining = null;
        target.pinValidationError = null;
        target.keyboardView = null;
    }
}
