/*
 * Binds the identifier-check screen's five views into the activity's fields: the title bar, the
 * header layout, the code text, the clear control and the validate button. The parent binder runs
 * first, and unbind nulls these fields again. Every lookup is required, so a missing id or a view
 * of the wrong type fails the bind with a message naming the field.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

public class AVerifId$$ViewBinder<T extends AVerifId> extends AbstractSimpleActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'title'");
    target.title = finder.castView(view, R.id.titlebar, "field 'title'");
    view = finder.findRequiredView(source, R.id.linear_header_title, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.linear_header_title, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.TextViewCode, "field 'mTvCode'");
    target.mTvCode = finder.castView(view, R.id.TextViewCode, "field 'mTvCode'");
    view = finder.findRequiredView(source, R.id.ButtonEffacerCode, "field 'mBtEffacerCode'");
    // The cast targets the field's LinearLayout type, so ButtonEffacerCode must be a LinearLayout
    // in the layout, not a Button.
    target.mBtEffacerCode = finder.castView(view, R.id.ButtonEffacerCode, "field 'mBtEffacerCode'");
    view = finder.findRequiredView(source, R.id.valider, "field 'mBtValider'");
    target.mBtValider = finder.castView(view, R.id.valider, "field 'mBtValider'");
  }

  @Override public void unbind(T target) {
    // The parent unbinds first; nulling these five references stops the activity from holding the
    // views.
    super.unbind(target);

    target.title = null;
    target.relativeLayout = null;
    target.mTvCode = null;
    target.mBtEffacerCode = null;
    target.mBtValider = null;
  }
}
