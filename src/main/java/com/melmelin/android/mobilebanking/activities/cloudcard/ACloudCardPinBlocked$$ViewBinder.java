package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardPinBlocked$$ViewBinder<T extends ACloudCardPinBlocked> extends AbstractSimpleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cc_message_text, "field 'vMsgText'");
    target.vMsgText = finder.castView(view, R.id.cc_message_text, "field 'vMsgText'");
    view = finder.findRequiredView(source, R.id.cc_message_text2, "field 'vMsgTextAlertOpe'");
    target.vMsgTextAlertOpe = finder.castView(view, R.id.cc_message_text2, "field 'vMsgTextAlertOpe'");
    view = finder.findRequiredView(source, R.id.cc_message_button2, "field 'vButtonPlusTard' and method 'onClickPlusTard'");
    target.vButtonPlusTard = finder.castView(view, R.id.cc_message_button2, "field 'vButtonPlusTard'");
    // The debouncing listener ignores rapid repeat taps, so one burst of taps cannot start the
    // next screen or call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlusTard();
      }
    });
    view = finder.findRequiredView(source, R.id.cc_message_button1, "field 'vButtonDebloquer' and method 'onClickReinit'");
    target.vButtonDebloquer = finder.castView(view, R.id.cc_message_button1, "field 'vButtonDebloquer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReinit();
      }
    });
    // The feedback button gets only a click handler and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeaveFeedback();
      }
    });
  }

  /**
   * Fields are cleared after the parent unbind so the activity keeps no view references once
   * unbound.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.vMsgText = null;
    target.vMsgTextAlertOpe = null;
    target.vButtonPlusTard = null;
    target.vButtonDebloquer = null;
  }
}
