/*
 * Gives typed access to the views of login_otp_fragment. inflate builds the view tree and hands it
 * to bind. bind looks up each required child by id, fails on the first one that is absent, and
 * wraps them all in one holder whose fields are final and never null. A caller that already has
 * the root can call bind directly.
 */
package fr.lantabex.pulsar.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import fr.lantabex.pulsar.login.R;
import fr.lantabex.pulsar.login.ui.login.VerificationInputView;

public final class LoginOtpFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextInputEditText otpCodeInput;

  @NonNull
  public final VerificationInputView verificationInput;

  @NonNull
  public final TextView validate;

  @NonNull
  public final View fallbackSMS;

  private LoginOtpFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage, @NonNull TextInputEditText otpCodeInput, @NonNull VerificationInputView verificationInput, @NonNull TextView validate, @NonNull View fallbackSMS) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.otpCodeInput = otpCodeInput;
    this.verificationInput = verificationInput;
    this.validate = validate;
    this.fallbackSMS = fallbackSMS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and only added by hand afterwards, so the parent supplies
    // layout params either way; passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.login_otp_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginOtpFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view that was missing.
    int id;
    missingId: {
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.otpCodeInput;
      TextInputEditText otpCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (otpCodeInput == null) {
        break missingId;
      }

      id = R.id.verificationInput;
      VerificationInputView verificationInput = ViewBindings.findChildViewById(rootView, id);
      if (verificationInput == null) {
        break missingId;
      }

      id = R.id.validate;
      TextView validate = ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      id = R.id.fallbackSMS;
      View fallbackSMS = ViewBindings.findChildViewById(rootView, id);
      if (fallbackSMS == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast makes a root that is not a
      // LinearLayout throw ClassCastException.
      return new LoginOtpFragmentBinding((LinearLayout) rootView, errorMessage, otpCodeInput, verificationInput, validate, fallbackSMS);
    }
    // For example, if every view is present except verificationInput, id still holds
    // R.id.verificationInput and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
