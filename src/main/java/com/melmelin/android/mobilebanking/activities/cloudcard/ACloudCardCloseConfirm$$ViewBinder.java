/*
 * Wires the only click handler of the close-confirmation screen after the parent binder's
 * bindings. No view is stored in a field, so unbind has nothing of its own to clear.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class ACloudCardCloseConfirm$$ViewBinder<T extends ACloudCardCloseConfirm> extends AbstractSimpleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This view is looked up only to attach the listener and is never kept.
    view = finder.findRequiredView(source, R.id.cc_close_confirm_valid, "method 'onClickValid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickValid();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
