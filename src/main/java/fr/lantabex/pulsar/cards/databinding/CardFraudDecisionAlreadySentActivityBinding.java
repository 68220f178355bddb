/*
 * Binds the three named views of card_fraud_decision_already_sent_activity to fields of an object
 * rooted at a LinearLayout: a button container, a scroll view and one action button. inflate
 * builds the layout and calls bind on its root. bind fails with a NullPointerException naming the
 * first view it cannot find.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.cards.R;

public final class CardFraudDecisionAlreadySentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardFraudAlertListActionButtonContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton cardFraudAlertListActionButton;

  /**
   * Only bind calls this private constructor, after all three lookups return non-null.
   */
  private CardFraudDecisionAlreadySentActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardFraudAlertListActionButtonContainer, @NonNull NestedScrollView scrollView, @NonNull MaterialButton cardFraudAlertListActionButton) {
    this.rootView = rootView;
    this.cardFraudAlertListActionButtonContainer = cardFraudAlertListActionButtonContainer;
    this.scrollView = scrollView;
    this.cardFraudAlertListActionButton = cardFraudAlertListActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFraudDecisionAlreadySentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFraudDecisionAlreadySentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout root that bind needs. A given
    // parent only supplies layout parameters until addView below.
    View root = inflater.inflate(R.layout.card_fraud_decision_already_sent_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFraudDecisionAlreadySentActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id still holds that lookup's ID. For example, if only
    // the action button is missing, the container and scroll view are found and the message names
    // cardFraudAlertListActionButton.
    missingId: {
      id = R.id.cardFraudAlertListActionButtonContainer;
      LinearLayout cardFraudAlertListActionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertListActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertListActionButton;
      MaterialButton cardFraudAlertListActionButton = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertListActionButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CardFraudDecisionAlreadySentActivityBinding((LinearLayout) rootView, cardFraudAlertListActionButtonContainer, scrollView, cardFraudAlertListActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
