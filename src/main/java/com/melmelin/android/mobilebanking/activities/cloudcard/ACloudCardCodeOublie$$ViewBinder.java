/*
 * Binds the forgotten-code screen's header, two texts and two buttons to fields of
 * ACloudCardCodeOublie, after the parent binder has run. The reset and later buttons are both
 * stored in fields and given debouncing click listeners that forward to onClickReinit and
 * onClickPlusTard. The feedback button only gets a listener. unbind calls the parent first, then
 * nulls the five fields set here.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class ACloudCardCodeOublie$$ViewBinder<T extends ACloudCardCodeOublie> extends AbstractSimpleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The field is typed RelativeLayout, so the view with this id must be a RelativeLayout or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.linear_header_title, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.linear_header_title, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.cc_message_text, "field 'vTextView'");
    target.vTextView = finder.castView(view, R.id.cc_message_text, "field 'vTextView'");
    view = finder.findRequiredView(source, R.id.cc_message_text2, "field 'vTextViewAlertOpe'");
    target.vTextViewAlertOpe = finder.castView(view, R.id.cc_message_text2, "field 'vTextViewAlertOpe'");
    // This single lookup serves both the field and the click handler, as the description string
    // says.
    view = finder.findRequiredView(source, R.id.cc_message_button1, "field 'vReinit' and method 'onClickReinit'");
    target.vReinit = finder.castView(view, R.id.cc_message_button1, "field 'vReinit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickReinit();
      }
    });
    view = finder.findRequiredView(source, R.id.cc_message_button2, "field 'vPlustard' and method 'onClickPlusTard'");
    target.vPlustard = finder.castView(view, R.id.cc_message_button2, "field 'vPlustard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickPlusTard();
      }
    });
    // Stored in no field, so it does not appear in unbind.
    view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickLeaveFeedback();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields stops the activity from holding views after unbinding.
    target.relativeLayout = null;
    target.vTextView = null;
    target.vTextViewAlertOpe = null;
    target.vReinit = null;
    target.vPlustard = null;
  }
}
