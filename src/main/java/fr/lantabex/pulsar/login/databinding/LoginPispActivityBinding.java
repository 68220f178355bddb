/*
 * Gives typed access to login_pisp_activity, holding its root and the toaster progress bar.
 * inflate builds the layout and passes it to bind. bind finds toaster by id and throws a
 * NullPointerException naming it when it is absent, so a holder always carries both views.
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
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class LoginPispActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  private LoginPispActivityBinding(@NonNull LinearLayout rootView, @NonNull ToasterLoadingProgressBar toaster) {
    this.rootView = rootView;
    this.toaster = toaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPispActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPispActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only shapes the layout params here; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.login_pisp_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPispActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before the lookup so that the failure message can name this view.
      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LoginPispActivityBinding((LinearLayout) rootView, toaster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
