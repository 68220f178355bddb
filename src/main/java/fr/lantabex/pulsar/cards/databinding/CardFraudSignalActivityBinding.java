/*
 * Binds the views of card_fraud_signal_activity, under a LinearLayout root, to fields. These are a
 * button container with call, opposition and keep buttons, a loader, a content block, text views,
 * a numbered text view, a plain recommendation view, and a nested binding for the fraudCenterSteps
 * section. inflate builds the tree and passes its root to bind. bind looks up the twelve IDs in
 * order and, for fraudCenterSteps, hands the found view to
 * CardFraudSignalActivityFraudCenterStepsBinding.bind. A missing view ends bind with a
 * NullPointerException naming it, and any exception from the nested bind propagates out of this
 * one.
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
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.NumberedTextView;

public final class CardFraudSignalActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardFraudButtonContainer;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final MaterialButton callButton;

  @NonNull
  public final MaterialButton oppositionButton;

  @NonNull
  public final MaterialButton keepButton;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final LinearLayout contentBlock;

  @NonNull
  public final TextView opposition;

  /**
   * Holds the binding built from the view with ID fraudCenterSteps, not that view itself.
   */
  @NonNull
  public final CardFraudSignalActivityFraudCenterStepsBinding fraudCenterSteps;

  @NonNull
  public final NumberedTextView oppositionBullet;

  /**
   * A plain View, so bind accepts any widget with this ID.
   */
  @NonNull
  public final View recommendation;

  @NonNull
  public final TextView shouldCallFraudCenter;

  /**
   * Private, so instances are built only by bind, once every lookup, the nested bind included, has
   * succeeded.
   */
  private CardFraudSignalActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardFraudButtonContainer, @NonNull NestedScrollView scroll, @NonNull MaterialButton callButton, @NonNull MaterialButton oppositionButton, @NonNull MaterialButton keepButton, @NonNull ContentLoadingProgressBar loader, @NonNull LinearLayout contentBlock, @NonNull TextView opposition, @NonNull CardFraudSignalActivityFraudCenterStepsBinding fraudCenterSteps, @NonNull NumberedTextView oppositionBullet, @NonNull View recommendation, @NonNull TextView shouldCallFraudCenter) {
    this.rootView = rootView;
    this.cardFraudButtonContainer = cardFraudButtonContainer;
    this.scroll = scroll;
    this.callButton = callButton;
    this.oppositionButton = oppositionButton;
    this.keepButton = keepButton;
    this.loader = loader;
    this.contentBlock = contentBlock;
    this.opposition = opposition;
    this.fraudCenterSteps = fraudCenterSteps;
    this.oppositionBullet = oppositionBullet;
    this.recommendation = recommendation;
    this.shouldCallFraudCenter = shouldCallFraudCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFraudSignalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFraudSignalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach, so root is the layout root that bind expects.
    // Attaching to a given parent happens below.
    View root = inflater.inflate(R.layout.card_fraud_signal_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFraudSignalActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before searching, so a break leaves the first missing
    // view's ID for the error message. Views after it are not searched.
    missingId: {
      id = R.id.cardFraudButtonContainer;
      LinearLayout cardFraudButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudButtonContainer == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.callButton;
      MaterialButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.oppositionButton;
      MaterialButton oppositionButton = ViewBindings.findChildViewById(rootView, id);
      if (oppositionButton == null) {
        break missingId;
      }

      id = R.id.keepButton;
      MaterialButton keepButton = ViewBindings.findChildViewById(rootView, id);
      if (keepButton == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.contentBlock;
      LinearLayout contentBlock = ViewBindings.findChildViewById(rootView, id);
      if (contentBlock == null) {
        break missingId;
      }

      id = R.id.opposition;
      TextView opposition = ViewBindings.findChildViewById(rootView, id);
      if (opposition == null) {
        break missingId;
      }

      id = R.id.fraudCenterSteps;
      // This view is not stored; only the binding made from it is kept.
      View fraudCenterSteps = ViewBindings.findChildViewById(rootView, id);
      if (fraudCenterSteps == null) {
        break missingId;
      }
      // Runs before oppositionBullet, recommendation and shouldCallFraudCenter are looked up. If
      // this nested bind throws, those three are never checked, and its exception, not the one
      // below, leaves this method.
      CardFraudSignalActivityFraudCenterStepsBinding binding_fraudCenterSteps = CardFraudSignalActivityFraudCenterStepsBinding.bind(fraudCenterSteps);

      id = R.id.oppositionBullet;
      NumberedTextView oppositionBullet = ViewBindings.findChildViewById(rootView, id);
      if (oppositionBullet == null) {
        break missingId;
      }

      id = R.id.recommendation;
      View recommendation = ViewBindings.findChildViewById(rootView, id);
      if (recommendation == null) {
        break missingId;
      }

      id = R.id.shouldCallFraudCenter;
      TextView shouldCallFraudCenter = ViewBindings.findChildViewById(rootView, id);
      if (shouldCallFraudCenter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new CardFraudSignalActivityBinding((LinearLayout) rootView, cardFraudButtonContainer, scroll, callButton, oppositionButton, keepButton, loader, contentBlock, opposition, binding_fraudCenterSteps, oppositionBullet, recommendation, shouldCallFraudCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
