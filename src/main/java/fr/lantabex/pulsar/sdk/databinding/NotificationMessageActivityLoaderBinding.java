/*
 * Binds the notification_message_activity_loader layout, whose root view is itself the shimmering
 * placeholder. No child lookup is made: bind casts the root, and both getRoot and shimmer return
 * that same instance.
 */
package fr.lantabex.pulsar.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.sdk.R;
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout;

public final class NotificationMessageActivityLoaderBinding implements ViewBinding {
  @NonNull
  private final ShimmeringFrameLayout rootView;

  @NonNull
  public final ShimmeringFrameLayout shimmer;

  private NotificationMessageActivityLoaderBinding(@NonNull ShimmeringFrameLayout rootView, @NonNull ShimmeringFrameLayout shimmer) {
    this.rootView = rootView;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ShimmeringFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMessageActivityLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMessageActivityLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_message_activity_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMessageActivityLoaderBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a Java caller from passing null, so the null case is
    // rejected here with the parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The shimmer is the layout's root.
    ShimmeringFrameLayout shimmer = (ShimmeringFrameLayout) rootView;
    // The same view object goes into both fields, so starting or stopping the shimmer acts on the
    // root that was inflated.
    return new NotificationMessageActivityLoaderBinding(shimmer, shimmer);
  }
}
