/*
 * Keeps typed references to the views of the transfer_recyclerview_paylib_contact_item layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, and bind can also be called on
 * a view inflated elsewhere. bind looks up contactName, contactPhoto, contactInitials and
 * contactLayout by ID and builds the holder only when all four exist. A missing child ends in a
 * NullPointerException naming that resource, so the layout must keep these IDs and view types.
 */
package fr.lantabex.pulsar.transfer.databinding;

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

import fr.lantabex.pulsar.transfer.R;

public final class TransferRecyclerviewPaylibContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final ImageView contactPhoto;

  @NonNull
  public final TextView contactInitials;

  @NonNull
  public final LinearLayout contactLayout;

  private TransferRecyclerviewPaylibContactItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contactName, @NonNull ImageView contactPhoto, @NonNull TextView contactInitials, @NonNull LinearLayout contactLayout) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.contactPhoto = contactPhoto;
    this.contactInitials = contactInitials;
    this.contactLayout = contactLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferRecyclerviewPaylibContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferRecyclerviewPaylibContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, and the root is added only by addView below.
    // A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.transfer_recyclerview_paylib_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferRecyclerviewPaylibContactItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID that was not found,
    // and the error path below reports that ID.
    missingId: {
      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactPhoto;
      ImageView contactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoto == null) {
        break missingId;
      }

      id = R.id.contactInitials;
      TextView contactInitials = ViewBindings.findChildViewById(rootView, id);
      if (contactInitials == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TransferRecyclerviewPaylibContactItemBinding((LinearLayout) rootView, contactName, contactPhoto, contactInitials, contactLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
