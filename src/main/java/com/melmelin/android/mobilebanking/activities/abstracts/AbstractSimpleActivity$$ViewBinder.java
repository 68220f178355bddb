/*
 * Binds the activity's titleBar field: bind finds the required R.id.titlebar view in the source,
 * casts it to TextView and assigns it, and unbind sets the field back to null.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;

public class AbstractSimpleActivity$$ViewBinder<T extends AbstractSimpleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titleBar'");
    target.titleBar = (TextView) finder.castView(view, R.id.titlebar, "field 'titleBar'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
  }
}
