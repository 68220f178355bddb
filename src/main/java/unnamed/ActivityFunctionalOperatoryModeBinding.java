/*
 * Binds the functional-mode layout, a LinearLayout root holding a button, a ShimmeringFrameLayout
 * and a subtitle TextView, to a typed holder. inflate produces the views and delegates to bind.
 * bind resolves the three children in order and throws on the first one it cannot find, so the
 * holder's fields are never null.
 */
package unnamed;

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

import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout;
import unnamed.R;

public final class ActivityFunctionalOperatoryModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton modopButton;

  @NonNull
  public final ShimmeringFrameLayout shimmeringView;

  @NonNull
  public final TextView modopSubTitle;

  private ActivityFunctionalOperatoryModeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton modopButton, @NonNull ShimmeringFrameLayout shimmeringView, @NonNull TextView modopSubTitle) {
    this.rootView = rootView;
    this.modopButton = modopButton;
    this.shimmeringView = shimmeringView;
    this.modopSubTitle = modopSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFunctionalOperatoryModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the root's layout parameters come from parent.
   * It then attaches only if asked; attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static ActivityFunctionalOperatoryModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_functional_operatory_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunctionalOperatoryModeBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, which the code after the labelled block uses to name
    // the missing view.
    int id;
    missingId: {
      id = R.id.modopButton;
      MaterialButton modopButton = ViewBindings.findChildViewById(rootView, id);
      if (modopButton == null) {
        break missingId;
      }

      // Checked after modopButton, so when both are absent the error reports modopButton.
      id = R.id.shimmeringView;
      ShimmeringFrameLayout shimmeringView = ViewBindings.findChildViewById(rootView, id);
      if (shimmeringView == null) {
        break missingId;
      }

      id = R.id.modopSubTitle;
      TextView modopSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (modopSubTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout or this cast throws ClassCastException.
      return new ActivityFunctionalOperatoryModeBinding((LinearLayout) rootView, modopButton, shimmeringView, modopSubTitle);
    }
    // Only reached through a break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
