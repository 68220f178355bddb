/*
 * Holds typed references to the notifications main layout: its recycler view and the binding of
 * its included error layout. inflate creates the layout and passes it to bind. bind finds the
 * recycler view, then the error layout, binds the error layout through its own bind and returns an
 * instance over the LinearLayout root. The first view it cannot find makes bind throw with that
 * view's resource name.
 */
package fr.lantabex.pulsar.coach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.coach.R;

public final class CoachNotificationsMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView notificationsRecyclerView;

  /**
   * A binding, not a view: the errorDescription text is reached through it.
   */
  @NonNull
  public final CoachNotificationsMainActivityErrorLayoutBinding errorLayout;

  private CoachNotificationsMainActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView notificationsRecyclerView, @NonNull CoachNotificationsMainActivityErrorLayoutBinding errorLayout) {
    this.rootView = rootView;
    this.notificationsRecyclerView = notificationsRecyclerView;
    this.errorLayout = errorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoachNotificationsMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoachNotificationsMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coach_notifications_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoachNotificationsMainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notificationsRecyclerView;
      RecyclerView notificationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecyclerView == null) {
        break missingId;
      }

      // Looked up by R.id.error_layout, in snake case, while the field is named errorLayout.
      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // If errorDescription is missing inside the included layout, that bind throws and names
      // errorDescription.
      CoachNotificationsMainActivityErrorLayoutBinding binding_errorLayout = CoachNotificationsMainActivityErrorLayoutBinding.bind(errorLayout);

      return new CoachNotificationsMainActivityBinding((LinearLayout) rootView, notificationsRecyclerView, binding_errorLayout);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
