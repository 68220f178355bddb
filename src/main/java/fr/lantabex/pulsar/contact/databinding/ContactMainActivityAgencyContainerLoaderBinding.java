/*
 * Wraps an inflated layout whose root is a ShimmeringFrameLayout, exposing only that root. bind is
 * reached from both inflate overloads and from the agency container binding, which hands it the
 * loader child of its own layout.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.contact.R;
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout;

public final class ContactMainActivityAgencyContainerLoaderBinding implements ViewBinding {
  @NonNull
  private final ShimmeringFrameLayout rootView;

  private ContactMainActivityAgencyContainerLoaderBinding(@NonNull ShimmeringFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmeringFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactMainActivityAgencyContainerLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactMainActivityAgencyContainerLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it by hand after
    // inflating.
    View root = inflater.inflate(R.layout.contact_main_activity_agency_container_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactMainActivityAgencyContainerLoaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ShimmeringFrameLayout fails here with ClassCastException; the check
    // above catches only null.
    return new ContactMainActivityAgencyContainerLoaderBinding((ShimmeringFrameLayout) rootView);
  }
}
