/*
 * Butter Knife binder for AbstractListActivity: bind finds the required R.id.titlebar view, casts
 * it to TextView and stores it in titleBar, failing if the view is absent; unbind sets the field
 * back to null.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class AbstractListActivity$$ViewBinder<T extends AbstractListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titleBar'");
    target.titleBar = (TextView) finder.castView(view, R.id.titlebar, "field 'titleBar'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
  }
}
