/*
 * Binds the card-check screen's title bar, header layout and validate button into the activity's
 * fields, after the parent binder has bound its own views, and clears them again on unbind. Each
 * lookup is required, so a missing id or a view of the wrong type fails the bind.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class AVerifCard$$ViewBinder<T extends AVerifCard> extends AbstractSimpleActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first so inherited fields are ready; the quoted string names the field in
    // the error raised for a missing or mistyped view.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'title'");
    target.title = finder.castView(view, R.id.titlebar, "field 'title'");
    view = finder.findRequiredView(source, R.id.linear_header_title, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.linear_header_title, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.valider, "field 'btnValider'");
    target.btnValider = finder.castView(view, R.id.valider, "field 'btnValider'");
  }

  @Override public void unbind(T target) {
    // The parent unbinds first, then these three references are dropped so the activity stops
    // holding the views.
    super.unbind(target);

    target.title = null;
    target.relativeLayout = null;
    target.btnValider = null;
  }
}
