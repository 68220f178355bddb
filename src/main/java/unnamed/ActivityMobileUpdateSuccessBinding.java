/*
 * Binds the mobile-update success layout, a LinearLayout root with an action button and a loading
 * view, to a typed holder. inflate builds the tree and calls bind. bind resolves both children in
 * order and throws naming the first missing one, so both fields of a holder are always set.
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

import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import unnamed.R;

public final class ActivityMobileUpdateSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  private ActivityMobileUpdateSuccessBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton, @NonNull ContentLoadingProgressBar loadingView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileUpdateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only supplies layout parameters, then adds the root by
   * hand when attachToParent is true; parent must be non-null in that case.
   */
  @NonNull
  public static ActivityMobileUpdateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mobile_update_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileUpdateSuccessBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path knows which of the two ids failed.
    int id;
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Checked second; if actionButton is also missing, actionButton is the one reported.
      id = R.id.loadingView;
      ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ActivityMobileUpdateSuccessBinding((LinearLayout) rootView, actionButton, loadingView);
    }
    // getResourceName gives the package-qualified name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
