/*
 * Binds the views of the contact-an-adviser screen to the fields of ACloudCardCallConseiller and
 * wires its click handlers, after the parent binder has bound the inherited views. bind looks up
 * each required view by id, casts it into the matching target field and, for clickable views,
 * attaches a listener that forwards to a target method. unbind first lets the parent clear its
 * fields, then nulls the same five fields bound here.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class ACloudCardCallConseiller$$ViewBinder<T extends ACloudCardCallConseiller> extends AbstractSimpleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so the inherited views such as the title bar are set before this
    // class touches its own.
    super.bind(finder, target, source);

    View view;
    // The description string names the field and method in the error Butter Knife raises when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.cc_message_button1, "field 'buttonCallConseiller' and method 'callConseiller'");
    target.buttonCallConseiller = finder.castView(view, R.id.cc_message_button1, "field 'buttonCallConseiller'");
    // DebouncingOnClickListener ignores rapid repeated taps, so one burst of taps triggers
    // callConseiller once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.callConseiller();
      }
    });
    view = finder.findRequiredView(source, R.id.cc_message_button2, "field 'buttonEmailConseiller' and method 'sendEmail'");
    target.buttonEmailConseiller = finder.castView(view, R.id.cc_message_button2, "field 'buttonEmailConseiller'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.sendEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.cc_message_text, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.cc_message_text, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.cc_message_text2, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.cc_message_text2, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.cc_picto_msg, "field 'imageViewPicto'");
    target.imageViewPicto = finder.castView(view, R.id.cc_picto_msg, "field 'imageViewPicto'");
    // The feedback button only gets a click handler and is stored in no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fab_feedback_cloudcard, "method 'onClickLeaveFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickLeaveFeedback();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.buttonCallConseiller = null;
    target.buttonEmailConseiller = null;
    target.textViewTitle = null;
    target.textViewMessage = null;
    target.imageViewPicto = null;
  }
}
