/*
 * Binds the cloud card settings screen's views and click handlers onto an ACloudCardSettings
 * instance. bind first lets the superclass binder handle inherited fields, then looks up each
 * required view by id in source, stores it in the target's field and attaches listeners that
 * forward to the target's handler methods. unbind clears the same fields after the superclass does
 * its part. Most handlers use DebouncingOnClickListener. The fingerprint switch instead uses a
 * checked-change listener, which also fires when the check state is changed from code.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class ACloudCardSettings$$ViewBinder<T extends ACloudCardSettings> extends AbstractSimpleActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call takes a description naming the field and method, which identifies
   * the binding when the view is missing from the layout. Every lookup here is required, so each
   * id must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cc_settings_status_detail, "field 'vStatus'");
    target.vStatus = finder.castView(view, R.id.cc_settings_status_detail, "field 'vStatus'");
    view = finder.findRequiredView(source, R.id.cc_settings_modify_pin, "field 'vButtonPin' and method 'changePin'");
    target.vButtonPin = finder.castView(view, R.id.cc_settings_modify_pin, "field 'vButtonPin'");
    // A debouncing listener drops clicks that arrive while an earlier click is still being
    // dispatched, so a fast double tap calls changePin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.changePin();
      }
    });
    view = finder.findRequiredView(source, R.id.cc_settings_code_oublie, "field 'vButtonOublie' and method 'onClickCodeOublie'");
    target.vButtonOublie = finder.castView(view, R.id.cc_settings_code_oublie, "field 'vButtonOublie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickCodeOublie();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_cc_settings_debloquer, "field 'vDebloquer'");
    target.vDebloquer = finder.castView(view, R.id.layout_cc_settings_debloquer, "field 'vDebloquer'");
    view = finder.findRequiredView(source, R.id.cc_settings_close, "field 'close' and method 'closeCloudCard'");
    target.close = finder.castView(view, R.id.cc_settings_close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.closeCloudCard();
      }
    });
    view = finder.findRequiredView(source, R.id.cc_settings_fingerprint, "field 'fingerprint'");
    target.fingerprint = finder.castView(view, R.id.cc_settings_fingerprint, "field 'fingerprint'");
    // The switch is both stored and given a listener, so every check change reaches
    // onFingerprintSwipe, including setChecked calls made by the activity itself.
    view = finder.findRequiredView(source, R.id.fingerprint_switch, "field 'fingerprintSwitch' and method 'onFingerprintSwipe'");
    target.fingerprintSwitch = finder.castView(view, R.id.fingerprint_switch, "field 'fingerprintSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onFingerprintSwipe();
        }
      });
    // The unlock, help and feedback views get only click handlers and are not stored in fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.cc_settings_debloquer, "method 'startUnlockActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.startUnlockActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.cc_settings_aide, "method 'onClickAide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickAide();
      }
    });
    view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickLeaveFeedback();
      }
    });
  }

  /**
   * Only the seven fields set in bind are nulled here; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.vStatus = null;
    target.vButtonPin = null;
    target.vButtonOublie = null;
    target.vDebloquer = null;
    target.close = null;
    target.fingerprint = null;
    target.fingerprintSwitch = null;
  }
}
