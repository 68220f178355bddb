/*
 * Holds typed references to the action button and the toaster progress bar of the dqe_success
 * layout, whose root is a LinearLayout. Both inflate overloads inflate the layout unattached, add
 * it to the parent only on request, then pass the root to bind. bind looks up each child by id and
 * builds the instance, so an instance always holds non-null views.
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

public final class DqeSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  private DqeSuccessBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton, @NonNull ToasterLoadingProgressBar toaster) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.toaster = toaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DqeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DqeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // the parent. Attaching is done afterwards with addView. When attachToParent is true, parent
    // must not be null, or addView fails.
    View root = inflater.inflate(R.layout.dqe_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DqeSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id it was looking for,
    // so the exception below names the first absent view. For example, if actionButton is found
    // but toaster is not, id is R.id.toaster.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      // The cast relies on the layout root being a LinearLayout; any other root throws
      // ClassCastException.
      return new DqeSuccessBinding((LinearLayout) rootView, actionButton, toaster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
