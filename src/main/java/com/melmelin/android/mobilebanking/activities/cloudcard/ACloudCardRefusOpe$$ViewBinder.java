package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

/**
 * Binds the message text and the fraud button click. A layout without either id fails at bind
 * time.
 */
public class ACloudCardRefusOpe$$ViewBinder<T extends ACloudCardRefusOpe> extends AbstractSimpleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cc_refus_ope, "field 'refusOpe'");
    target.refusOpe = finder.castView(view, R.id.cc_refus_ope, "field 'refusOpe'");
    view = finder.findRequiredView(source, R.id.cc_fraude_button, "method 'declarerFaude'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declarerFaude();
      }
    });
  }

  /**
   * Only the text field is cleared. The fraud button has no field to release.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.refusOpe = null;
  }
}
