/*
 * Holds the error description text view of the notifications main error layout. inflate creates
 * the layout and passes it to bind. bind looks up errorDescription among the root's descendants
 * and either throws with its resource name or returns an instance over the LinearLayout root.
 */
package fr.lantabex.pulsar.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.coach.R;

public final class CoachNotificationsMainActivityErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorDescription;

  /**
   * Private: bind is the only way to get an instance, so errorDescription is set only once it has
   * been found.
   */
  private CoachNotificationsMainActivityErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView errorDescription) {
    this.rootView = rootView;
    this.errorDescription = errorDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachNotificationsMainActivityErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachNotificationsMainActivityErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coach_notifications_main_activity_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachNotificationsMainActivityErrorLayoutBinding bind(@NonNull View rootView) {
    // With a single lookup, the throw below always names errorDescription.
    int id;
    missingId: {
      id = R.id.errorDescription;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new CoachNotificationsMainActivityErrorLayoutBinding((LinearLayout) rootView, errorDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
