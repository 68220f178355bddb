/*
 * Holds the ten named views of the card_fraud_alert_list_activity layout under a LinearLayout
 * root. These are a list, an action button container with accept and decision buttons, a loading
 * view, success and error buttons, and an error picture, title and description. inflate turns the
 * layout into a view tree and passes its root to bind. bind finds each view by ID and builds the
 * binding, or throws a NullPointerException naming the first ID it fails to find. The binding only
 * gathers references and changes no visibility, so which views show at a time is set elsewhere.
 */
package fr.lantabex.pulsar.cards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.cards.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class CardFraudAlertListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardFraudAlertListActionButtonContainer;

  /**
   * bind only finds the list and sets no adapter or layout manager. A RecyclerView lays out no
   * items until both are set.
   */
  @NonNull
  public final RecyclerView cardFraudAlertList;

  @NonNull
  public final MaterialButton cardFraudAlertListAcceptButton;

  @NonNull
  public final MaterialButton cardFraudAlertListDecisionButton;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  @NonNull
  public final MaterialButton buttonsOnSuccess;

  @NonNull
  public final MaterialButton buttonOnError;

  @NonNull
  public final ImageView onErrorPicto;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView errorDescription;

  /**
   * Private, so instances exist only after bind has found all ten views.
   */
  private CardFraudAlertListActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardFraudAlertListActionButtonContainer, @NonNull RecyclerView cardFraudAlertList, @NonNull MaterialButton cardFraudAlertListAcceptButton, @NonNull MaterialButton cardFraudAlertListDecisionButton, @NonNull ContentLoadingProgressBar loadingView, @NonNull MaterialButton buttonsOnSuccess, @NonNull MaterialButton buttonOnError, @NonNull ImageView onErrorPicto, @NonNull TextView errorTitle, @NonNull TextView errorDescription) {
    this.rootView = rootView;
    this.cardFraudAlertListActionButtonContainer = cardFraudAlertListActionButtonContainer;
    this.cardFraudAlertList = cardFraudAlertList;
    this.cardFraudAlertListAcceptButton = cardFraudAlertListAcceptButton;
    this.cardFraudAlertListDecisionButton = cardFraudAlertListDecisionButton;
    this.loadingView = loadingView;
    this.buttonsOnSuccess = buttonsOnSuccess;
    this.buttonOnError = buttonOnError;
    this.onErrorPicto = onErrorPicto;
    this.errorTitle = errorTitle;
    this.errorDescription = errorDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFraudAlertListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFraudAlertListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the layout root even when a parent is given. That parent
    // only lends its layout parameters, and attaching follows separately.
    View root = inflater.inflate(R.layout.card_fraud_alert_list_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFraudAlertListActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that lookup's ID, skipping the constructor.
    // With two missing views, only the one searched first is named.
    missingId: {
      id = R.id.cardFraudAlertListActionButtonContainer;
      LinearLayout cardFraudAlertListActionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertListActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertList;
      RecyclerView cardFraudAlertList = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertList == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertListAcceptButton;
      MaterialButton cardFraudAlertListAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertListAcceptButton == null) {
        break missingId;
      }

      id = R.id.cardFraudAlertListDecisionButton;
      MaterialButton cardFraudAlertListDecisionButton = ViewBindings.findChildViewById(rootView, id);
      if (cardFraudAlertListDecisionButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // The generic lookup casts on assignment, so a view of another class under this ID throws
      // ClassCastException here rather than breaking out to the missing-view path.
      ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.buttonsOnSuccess;
      MaterialButton buttonsOnSuccess = ViewBindings.findChildViewById(rootView, id);
      if (buttonsOnSuccess == null) {
        break missingId;
      }

      id = R.id.buttonOnError;
      MaterialButton buttonOnError = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnError == null) {
        break missingId;
      }

      id = R.id.onErrorPicto;
      ImageView onErrorPicto = ViewBindings.findChildViewById(rootView, id);
      if (onErrorPicto == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.errorDescription;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. Casting rootView throws
      // ClassCastException if it is not a LinearLayout.
      return new CardFraudAlertListActivityBinding((LinearLayout) rootView, cardFraudAlertListActionButtonContainer, cardFraudAlertList, cardFraudAlertListAcceptButton, cardFraudAlertListDecisionButton, loadingView, buttonsOnSuccess, buttonOnError, onErrorPicto, errorTitle, errorDescription);
    }
    // Converts the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
