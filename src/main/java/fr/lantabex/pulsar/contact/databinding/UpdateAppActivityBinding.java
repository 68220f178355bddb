/*
 * Binds a layout with a LinearLayout root and two MaterialButton children, updateButton and
 * closeButton. bind finds them by id, updateButton first, and builds the binding only when both
 * exist. Otherwise it throws a NullPointerException naming the first missing id. The inflate
 * overloads inflate the layout and pass its root to bind.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.contact.R;

public final class UpdateAppActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton updateButton;

  @NonNull
  public final MaterialButton closeButton;

  private UpdateAppActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton updateButton, @NonNull MaterialButton closeButton) {
    this.rootView = rootView;
    this.updateButton = updateButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it after inflating.
    View root = inflater.inflate(R.layout.update_app_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppActivityBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. For example, if updateButton exists and closeButton does not,
    // the break leaves id at closeButton and the message ends with its entry name, id/closeButton.
    int id;
    missingId: {
      id = R.id.updateButton;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new UpdateAppActivityBinding((LinearLayout) rootView, updateButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
