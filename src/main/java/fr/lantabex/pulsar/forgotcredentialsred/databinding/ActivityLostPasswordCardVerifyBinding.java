/*
 * Binds the lost password card check screen: a LinearLayout root with a loading bar, the card
 * entry view and a submit button. inflate builds the tree and defers to bind. bind looks up the
 * three views in order, stops at the first one missing and throws a NullPointerException naming
 * its id. Otherwise the root and all three views go into final fields.
 */
package fr.lantabex.pulsar.forgotcredentialsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import fr.lantabex.pulsar.forgotcredentialsred.ui.widget.VerifyCardView;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

import fr.lantabex.pulsar.forgotcredentialsred.R;

public final class ActivityLostPasswordCardVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final VerifyCardView verifyCard;

  @NonNull
  public final MaterialButton submitButton;

  private ActivityLostPasswordCardVerifyBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar loader, @NonNull VerifyCardView verifyCard, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.loader = loader;
    this.verifyCard = verifyCard;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLostPasswordCardVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLostPasswordCardVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; attachToParent true then
    // adds the root itself and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lost_password_card_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLostPasswordCardVerifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order loader, verifyCard, submitButton fixes which id is reported. For example, a
      // layout lacking both verifyCard and submitButton reports verifyCard.
      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.verifyCard;
      VerifyCardView verifyCard = ViewBindings.findChildViewById(rootView, id);
      if (verifyCard == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ActivityLostPasswordCardVerifyBinding((LinearLayout) rootView, loader, verifyCard, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the id in package:type/entry form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
