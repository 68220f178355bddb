/*
 * Connects an AError to its layout: bind finds the five error-screen views in source, casts each
 * one and stores it on the target, and sends confirm-button clicks to target.onClick. unbind
 * clears the same fields. Both call the parent binder first, so inherited fields are handled
 * before these.
 */
package com.melmelin.android.mobilebanking.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class AError$$ViewBinder<T extends AError> extends AbstractSimpleActivity$$ViewBinder<T> {
  /**
   * The library puts each description string into the error it raises when an id is missing or the
   * view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.error_img, "field 'img'");
    target.img = finder.castView(view, R.id.error_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.error_title, "field 'title'");
    target.title = finder.castView(view, R.id.error_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'text'");
    target.text = finder.castView(view, R.id.error_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.error_subtext, "field 'subtext'");
    target.subtext = finder.castView(view, R.id.error_subtext, "field 'subtext'");
    view = finder.findRequiredView(source, R.id.error_confirm, "field 'confirmButton' and method 'onClick'");
    target.confirmButton = finder.castView(view, R.id.error_confirm, "field 'confirmButton'");
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.img = null;
    target.title = null;
    target.text = null;
    target.subtext = null;
    target.confirmButton = null;
  }
}
