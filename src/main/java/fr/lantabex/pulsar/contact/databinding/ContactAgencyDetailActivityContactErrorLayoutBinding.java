/*
 * Wraps an inflated layout whose root is a LinearLayout with no child views picked out, so callers
 * get only that root through getRoot. Both inflate overloads end in bind, which can also be called
 * directly on a view tree that already exists.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.contact.R;

public final class ContactAgencyDetailActivityContactErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ContactAgencyDetailActivityContactErrorLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAgencyDetailActivityContactErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAgencyDetailActivityContactErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_agency_detail_activity_contact_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAgencyDetailActivityContactErrorLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContactAgencyDetailActivityContactErrorLayoutBinding((LinearLayout) rootView);
  }
}
