/*
 * Binds the activity_dqe_info layout to a status bar and a continue button. inflate builds the
 * tree, and bind finds both children by id before building the binding. A missing child stops the
 * lookup and raises NullPointerException naming its id.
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

public final class ActivityDqeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToasterLoadingProgressBar statusView;

  @NonNull
  public final MaterialButton continueButton;

  private ActivityDqeInfoBinding(@NonNull LinearLayout rootView, @NonNull ToasterLoadingProgressBar statusView,
      @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDqeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDqeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to the parent afterwards, so a non-null parent is
    // needed when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dqe_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDqeInfoBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so the throw after the labelled block reports the id that
    // failed. If statusView is found but continueButton is not, the message names continueButton.
    int id;
    missingId: {
      id = R.id.statusView;
      ToasterLoadingProgressBar statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, which fails if the layout's root is another type.
      return new ActivityDqeInfoBinding((LinearLayout) rootView, statusView, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
