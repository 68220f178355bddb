/*
 * Typed wrapper around the address_update_activity layout, whose root LinearLayout is the only
 * view it exposes. inflate inflates the layout and attaches it if asked, then bind wraps the root
 * without looking up any child.
 */
package fr.lantabex.pulsar.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.profile.R;

public final class AddressUpdateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AddressUpdateActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressUpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here so the returned view is the layout's root; with attachToParent true, a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.address_update_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressUpdateActivityBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null passed from Java, so the null is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes a LinearLayout root; any other view type throws ClassCastException.
    return new AddressUpdateActivityBinding((LinearLayout) rootView);
  }
}
