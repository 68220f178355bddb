/*
 * Holds four views of the layout secur_pass_forgot_pin_activity, two buttons, a text view and
 * toaster, under a LinearLayout root. inflate builds the tree and passes its root to bind, which
 * finds the views in the order continueButton, cancel_button, description, toaster and throws a
 * NullPointerException naming the first one absent. Callers reach the views through the public
 * final fields and the root through getRoot.
 */
package fr.lantabex.pulsar.securpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.securpass.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class SecurPassForgotPinActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Bound from the ID cancel_button, while continueButton comes from the ID continueButton;
   * renaming either ID in the layout must be matched in bind.
   */
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  private SecurPassForgotPinActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton continueButton, @NonNull MaterialButton cancelButton, @NonNull TextView description, @NonNull ToasterLoadingProgressBar toaster) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.cancelButton = cancelButton;
    this.description = description;
    this.toaster = toaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurPassForgotPinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurPassForgotPinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.secur_pass_forgot_pin_activity, parent, false);
    // When attachToParent is true, parent must not be null; the root is added only after inflation
    // has built its layout parameters for parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurPassForgotPinActivityBinding bind(@NonNull View rootView) {
    int id;
    // break leaves the block with id still set to the failed lookup. Example: with no description
    // view, both buttons are found, id stays R.id.description and the message names it.
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, after all four
      // lookups passed.
      return new SecurPassForgotPinActivityBinding((LinearLayout) rootView, continueButton, cancelButton, description, toaster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
