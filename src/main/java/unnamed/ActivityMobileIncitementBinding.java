/*
 * Binds the mobile incitement layout, a LinearLayout root with continue and cancel buttons and a
 * ToasterLoadingProgressBar, to a typed holder. inflate produces the views and passes them to
 * bind, which resolves the three children in order. bind fails on the first missing one, so no
 * field of a holder is null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;
import unnamed.R;

public final class ActivityMobileIncitementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  private ActivityMobileIncitementBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton continueButton, @NonNull MaterialButton cancelButton, @NonNull ToasterLoadingProgressBar toaster) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.cancelButton = cancelButton;
    this.toaster = toaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileIncitementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only shapes the layout parameters, then attaches manually
   * when requested; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ActivityMobileIncitementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mobile_incitement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileIncitementBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress so the failure message can name it.
    int id;
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The resource id is cancel_button while the field is cancelButton, so a missing view is
      // reported as cancel_button.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ActivityMobileIncitementBinding((LinearLayout) rootView, continueButton, cancelButton, toaster);
    }
    // Converts the failed id into its resource name, for example the cancel_button entry when the
    // second lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
