/*
 * Binds an OperationView's value and label text fields to their child views by id, and clears both
 * references again on reset.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.wear.R;

public class OperationView$$ViewInjector {
  /**
   * The description string names the field, so that findRequiredView can report a missing child
   * against it.
   */
  public static void inject(ButterKnife.Finder finder, final OperationView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.operation_value, "field 'mValueView'");
    target.mValueView = (TextView) view;
    view = finder.findRequiredView(source, R.id.operation_label, "field 'mLabelView'");
    target.mLabelView = (TextView) view;
  }

  public static void reset(OperationView target) {
    target.mValueView = null;
    target.mLabelView = null;
  }
}
