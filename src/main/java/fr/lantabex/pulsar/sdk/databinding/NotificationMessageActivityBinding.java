/*
 * Binds the views of the notification_message_activity layout: the paginated list, its loading
 * placeholder, the dock with its mark-all-as-read control, and the empty-state image, title and
 * description. The inflate methods build the layout and pass its root to bind. bind looks up each
 * child by id in order and stops at the first one that is absent. The loader child is wrapped in
 * its own NotificationMessageActivityLoaderBinding rather than being kept as a bare view.
 */
package fr.lantabex.pulsar.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.sdk.R;
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRecyclerView;

public final class NotificationMessageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaginationRecyclerView recyclerView;

  /**
   * A nested binding rather than a view; its root is the child with id loader.
   */
  @NonNull
  public final NotificationMessageActivityLoaderBinding loader;

  @NonNull
  public final LinearLayout dock;

  /**
   * Typed only as View, so any view class may carry this id; callers get no widget-specific
   * methods through this field.
   */
  @NonNull
  public final View markAllAsRead;

  @NonNull
  public final View noNotification;

  @NonNull
  public final ImageView noNotificationImage;

  @NonNull
  public final TextView noNotificationTitle;

  @NonNull
  public final TextView noNotificationDescription;

  private NotificationMessageActivityBinding(@NonNull LinearLayout rootView, @NonNull PaginationRecyclerView recyclerView, @NonNull NotificationMessageActivityLoaderBinding loader, @NonNull LinearLayout dock, @NonNull View markAllAsRead, @NonNull View noNotification, @NonNull ImageView noNotificationImage, @NonNull TextView noNotificationTitle, @NonNull TextView noNotificationDescription) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.loader = loader;
    this.dock = dock;
    this.markAllAsRead = markAllAsRead;
    this.noNotification = noNotification;
    this.noNotificationImage = noNotificationImage;
    this.noNotificationTitle = noNotificationTitle;
    this.noNotificationDescription = noNotificationDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMessageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMessageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters at inflation; attaching is done
    // separately, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_message_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMessageActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error after a break reports the missing view by
    // name.
    int id;
    missingId: {
      id = R.id.recyclerView;
      // The view with this id must be a PaginationRecyclerView; a different class fails with
      // ClassCastException here rather than with the missing-view error.
      PaginationRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested bind casts the loader view to ShimmeringFrameLayout, so a loader of another
      // class throws ClassCastException here instead of the missing-view error.
      NotificationMessageActivityLoaderBinding binding_loader = NotificationMessageActivityLoaderBinding.bind(loader);

      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.markAllAsRead;
      View markAllAsRead = ViewBindings.findChildViewById(rootView, id);
      if (markAllAsRead == null) {
        break missingId;
      }

      id = R.id.noNotification;
      View noNotification = ViewBindings.findChildViewById(rootView, id);
      if (noNotification == null) {
        break missingId;
      }

      id = R.id.noNotificationImage;
      ImageView noNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationImage == null) {
        break missingId;
      }

      id = R.id.noNotificationTitle;
      TextView noNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationTitle == null) {
        break missingId;
      }

      id = R.id.noNotificationDescription;
      TextView noNotificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationDescription == null) {
        break missingId;
      }

      // Reached only when all the children were found; the cast requires the root to be a
      // LinearLayout.
      return new NotificationMessageActivityBinding((LinearLayout) rootView, recyclerView, binding_loader, dock, markAllAsRead, noNotification, noNotificationImage, noNotificationTitle, noNotificationDescription);
    }
    // Resolves the numeric id to its full resource name, such as fr.lantabex.pulsar.sdk:id/dock,
    // so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
