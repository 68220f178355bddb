/*
 * Binds the six named views of card_fraud_alert_info_activity to final fields. The layout has a
 * LinearLayout root with a dock, a scroll view, a title, a subtitle, a message and one button.
 * inflate creates the tree and calls bind on it. bind finds each view below the root, fails on the
 * first absent one, and passes them all to the private constructor. The fields are set once there
 * and never reassigned, so they always point into the tree given to bind.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.cards.R;

public final class CardFraudAlertInfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so a layout lacking every view reports this one.
   */
  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final NestedScrollView cardFraudAlertConfirmationScrollView;

  @NonNull
  public final TextView cardFraudAlertInfoSubtitle;

  @NonNull
  public final TextView cardFraudAlertInfoTitle;

  @NonNull
  public final TextView cardFraudAlertInfoMessage;

  @NonNull
  public final MaterialButton cardFraudAlertInfoButton;

  /**
   * Private; bind is the only caller and has already checked every argument for null.
   */
  private CardFraudAlertInfoActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dock, @NonNull NestedScrollView cardFraudAlertConfirmationScrollView, @NonNull TextView cardFraudAlertInfoSubtitle, @NonNull TextView cardFraudAlertInfoTitle, @NonNull TextView cardFraudAlertInfoMessage, @NonNull MaterialButton cardFraudAlertInfoButton) {
    this.rootView = rootView;
    this.dock = dock;
    this.cardFraudAlertConfirmationScrollView = cardFraudAlertConfirmationScrollView;
    this.cardFraudAlertInfoSubtitle = cardFraudAlertInfoSubtitle;
    this.cardFraudAlertInfoTitle = cardFraudAlertInfoTitle;
    this.cardFraudAlertInfoMessage = cardFraudAlertInfoMessage;
    this.cardFraudAlertInfoButton = cardFraudAlertInfoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFraudAlertInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFraudAlertInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so root is the inflated layout root
    // that bind expects. A given parent still decides the root's layout parameters.
    View root = inflater.inflate(R.layout.card_fraud_alert_info_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFraudAlertInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving this block by break carries the ID of the view that
    // was not found.
    missingId: {
      id = R.id.dock;
      // findChildViewById searches below rootView, so the root itself never counts as a match for
      // any of these IDs.
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertConfirmationScrollView;
      NestedScrollView cardFraudAlertConfirmationScrollView = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertConfirmationScrollView == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertInfoSubtitle;
      TextView cardFraudAlertInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertInfoTitle;
      TextView cardFraudAlertInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertInfoTitle == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertInfoMessage;
      TextView cardFraudAlertInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertInfoMessage == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertInfoButton;
      MaterialButton cardFraudAlertInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertInfoButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, which throws ClassCastException if it is some other
      // type.
      return new CardFraudAlertInfoActivityBinding((LinearLayout) rootView, dock, cardFraudAlertConfirmationScrollView, cardFraudAlertInfoSubtitle, cardFraudAlertInfoTitle, cardFraudAlertInfoMessage, cardFraudAlertInfoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
