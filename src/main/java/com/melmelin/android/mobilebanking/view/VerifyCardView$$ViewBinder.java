/*
 * Looks up seven views by id in the source given to bind and stores each in the matching
 * package-visible field of a VerifyCardView, then nulls the same fields in unbind.
 * ButterKnife.bind(this) in the view's constructors runs this binder. Every lookup is required, so
 * a layout missing any of these ids fails when binding rather than later.
 */
package com.melmelin.android.mobilebanking.view;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.android.mobilebanking.R;

public class VerifyCardView$$ViewBinder<T extends VerifyCardView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view, with a description naming the field for the error
   * message. It then casts the view to the field's declared type, so an id that points at a view
   * of the wrong class also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cc_enrol_layout_card, "field 'vLayout'");
    target.vLayout = finder.castView(view, R.id.cc_enrol_layout_card, "field 'vLayout'");
    view = finder.findRequiredView(source, R.id.cc_enrol_card_name, "field 'vNomCard'");
    target.vNomCard = finder.castView(view, R.id.cc_enrol_card_name, "field 'vNomCard'");
    view = finder.findRequiredView(source, R.id.cc_enrol_instruction, "field 'vInstruction'");
    target.vInstruction = finder.castView(view, R.id.cc_enrol_instruction, "field 'vInstruction'");
    view = finder.findRequiredView(source, R.id.cc_enrol_arrow_down, "field 'imgArrowDown'");
    target.imgArrowDown = finder.castView(view, R.id.cc_enrol_arrow_down, "field 'imgArrowDown'");
    view = finder.findRequiredView(source, R.id.cc_enrol_card_expire_title, "field 'vDateExpirTitle'");
    target.vDateExpirTitle = finder.castView(view, R.id.cc_enrol_card_expire_title, "field 'vDateExpirTitle'");
    view = finder.findRequiredView(source, R.id.cc_enrol_card_date, "field 'vDateExpir'");
    target.vDateExpir = finder.castView(view, R.id.cc_enrol_card_date, "field 'vDateExpir'");
    view = finder.findRequiredView(source, R.id.card_flat, "field 'mCardFlat'");
    target.mCardFlat = finder.castView(view, R.id.card_flat, "field 'mCardFlat'");
  }

  /**
   * Drops every bound reference so the target no longer holds the inflated views; the fields must
   * be bound again before the view is used.
   */
  @Override public void unbind(T target) {
    target.vLayout = null;
    target.vNomCard = null;
    target.vInstruction = null;
    target.imgArrowDown = null;
    target.vDateExpirTitle = null;
    target.vDateExpir = null;
    target.mCardFlat = null;
  }
}
