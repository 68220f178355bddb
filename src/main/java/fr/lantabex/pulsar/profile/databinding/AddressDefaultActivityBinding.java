/*
 * Holds typed references to the address_default_activity layout: a LinearLayout root with a dock,
 * a scroll view and a contact button. inflate inflates the layout, attaches it if asked and passes
 * the root to bind. bind looks up each child by id in a fixed order and builds the binding only
 * when all three are found. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package fr.lantabex.pulsar.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.profile.R;

public final class AddressDefaultActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton contactButton;

  private AddressDefaultActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dock, @NonNull NestedScrollView scrollView, @NonNull MaterialButton contactButton) {
    this.rootView = rootView;
    this.dock = dock;
    this.scrollView = scrollView;
    this.contactButton = contactButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressDefaultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressDefaultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root, not the parent;
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.address_default_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressDefaultActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id just tried,
    // and the code after the block puts that id's name in the message.
    missingId: {
      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.contactButton;
      MaterialButton contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; binding any other view type throws
      // ClassCastException.
      return new AddressDefaultActivityBinding((LinearLayout) rootView, dock, scrollView, contactButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
