/*
 * Binds one row layout holding four text views and a badge, whose root is also exposed as a
 * container field. bind looks up the five children in a fixed order, fails on the first missing
 * one with a NullPointerException naming its id, and otherwise returns a binding whose references
 * never change. With no inflate method, the row must be inflated elsewhere, or reached as an
 * included view, before bind is called.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.BankBadge;

public final class SmsWithdrawalAccountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BankBadge badge;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ConstraintLayout container;

  private SmsWithdrawalAccountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull BankBadge badge, @NonNull TextView subtitleText,
      @NonNull TextView detailText, @NonNull TextView amountText,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.badge = badge;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.amountText = amountText;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be the row's root, since children are searched below it and the root
   * itself is cast to ConstraintLayout.
   */
  @NonNull
  public static SmsWithdrawalAccountItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup so that a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.a;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.b;
      BankBadge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.c;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.d;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.f;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // The container is the root itself: findChildViewById never returns the view it is called
      // on, so the root is cast instead, and container and getRoot() are the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Passes the root twice, once as rootView and once as container.
      return new SmsWithdrawalAccountItemBinding((ConstraintLayout) rootView, titleText, badge,
          subtitleText, detailText, amountText, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
