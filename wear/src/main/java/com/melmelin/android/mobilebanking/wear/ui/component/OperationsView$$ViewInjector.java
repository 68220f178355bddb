/*
 * Binds the no-operation message text view of an OperationsView by id, and drops that reference on
 * reset.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class OperationsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OperationsView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_no_operation, "field 'mInfoNoOp'");
    target.mInfoNoOp = (TextView) view;
  }

  /**
   * Clearing the field lets the target let go of its child view.
   */
  public static void reset(OperationsView target) {
    target.mInfoNoOp = null;
  }
}
