/*
 * A ProgressDialog whose show and dismiss do nothing once its activity is finishing or, above
 * JELLY_BEAN, destroyed.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

public class SafeProgressDialog extends ProgressDialog {
  Activity  activity;

  /**
   * The context must be an Activity, and any other context fails the cast with ClassCastException.
   */
  public SafeProgressDialog(Context context) {
    super(context);
    this.activity = (Activity) context;
  }

  public SafeProgressDialog(Context context, int theme) {
    super(context, theme);
    this.activity = (Activity) context;
  }

  @Override
  public void dismiss() {
    // Activity.isDestroyed exists only from API 17, hence the version check before calling it.
    if (this.activity != null && !this.activity.isFinishing() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !this.activity.isDestroyed())) {
      super.dismiss();
    }
  }

  @Override
  public void show() {
    if (this.activity != null && !this.activity.isFinishing() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !this.activity.isDestroyed())) {
      super.show();
    }
  }
}
