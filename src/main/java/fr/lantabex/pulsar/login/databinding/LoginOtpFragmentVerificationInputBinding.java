/*
 * Gives typed access to login_otp_fragment_verification_input, whose only required child is
 * entries. inflate builds the tree and passes it to bind. bind finds entries below the root and
 * throws if it is absent; otherwise it wraps the root and the child in a final holder.
 */
package fr.lantabex.pulsar.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.login.R;

public final class LoginOtpFragmentVerificationInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View entries;

  private LoginOtpFragmentVerificationInputBinding(@NonNull LinearLayout rootView, @NonNull View entries) {
    this.rootView = rootView;
    this.entries = entries;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginOtpFragmentVerificationInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginOtpFragmentVerificationInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when asked, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.login_otp_fragment_verification_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginOtpFragmentVerificationInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.entries;
      View entries = ViewBindings.findChildViewById(rootView, id);
      if (entries == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new LoginOtpFragmentVerificationInputBinding((LinearLayout) rootView, entries);
    }
    // id still holds R.id.entries here, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
