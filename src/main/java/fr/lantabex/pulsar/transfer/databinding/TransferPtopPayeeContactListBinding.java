/*
 * Binds the transfer_ptop_payee_contact_list layout, exposing a contact list container, a
 * RecyclerView for contacts, a no-content message, an empty-state info box, a loader and a button
 * inside a FrameLayout, all under a LinearLayout root. inflate creates the view tree and calls
 * bind; bind can also be used directly on an inflated root. It finds the seven children by id in a
 * fixed order and builds the binding only if every one is present, so the public fields are always
 * non-null. If a view is missing, it throws a NullPointerException naming the first missing id.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.InfoBox;

public final class TransferPtopPayeeContactListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactListContainer;

  /**
   * A plain TextView for the no-content message, distinct from the InfoBox emptyStateTransfer
   * field below; both must exist in the layout.
   */
  @NonNull
  public final TextView accountListNoContentMessage;

  @NonNull
  public final RecyclerView recyclerViewContactList;

  @NonNull
  public final ContentLoadingProgressBar transferLoader;

  /**
   * Container of the button below; both the container and the button are required and held
   * separately.
   */
  @NonNull
  public final FrameLayout ptopPayeeContactListButtonContainer;

  @NonNull
  public final Button ptopPayeeContactListButton;

  @NonNull
  public final InfoBox emptyStateTransfer;

  private TransferPtopPayeeContactListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contactListContainer, @NonNull TextView accountListNoContentMessage, @NonNull RecyclerView recyclerViewContactList, @NonNull ContentLoadingProgressBar transferLoader, @NonNull FrameLayout ptopPayeeContactListButtonContainer, @NonNull Button ptopPayeeContactListButton, @NonNull InfoBox emptyStateTransfer) {
    this.rootView = rootView;
    this.contactListContainer = contactListContainer;
    this.accountListNoContentMessage = accountListNoContentMessage;
    this.recyclerViewContactList = recyclerViewContactList;
    this.transferLoader = transferLoader;
    this.ptopPayeeContactListButtonContainer = ptopPayeeContactListButtonContainer;
    this.ptopPayeeContactListButton = ptopPayeeContactListButton;
    this.emptyStateTransfer = emptyStateTransfer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPtopPayeeContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPtopPayeeContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.transfer_ptop_payee_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPtopPayeeContactListBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it is the id of the view that was not found.
    int id;
    // Lookups run from contactListContainer to emptyStateTransfer. The first null skips the rest:
    // if recyclerViewContactList and emptyStateTransfer are both missing, only
    // recyclerViewContactList is reported, since it is checked third and emptyStateTransfer
    // seventh.
    missingId: {
      id = R.id.contactListContainer;
      LinearLayout contactListContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactListContainer == null) {
        break missingId;
      }

      id = R.id.accountListNoContentMessage;
      TextView accountListNoContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (accountListNoContentMessage == null) {
        break missingId;
      }

      id = R.id.recyclerViewContactList;
      RecyclerView recyclerViewContactList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContactList == null) {
        break missingId;
      }

      id = R.id.transferLoader;
      ContentLoadingProgressBar transferLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferLoader == null) {
        break missingId;
      }

      id = R.id.ptopPayeeContactListButtonContainer;
      FrameLayout ptopPayeeContactListButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (ptopPayeeContactListButtonContainer == null) {
        break missingId;
      }

      id = R.id.ptopPayeeContactListButton;
      Button ptopPayeeContactListButton = ViewBindings.findChildViewById(rootView, id);
      if (ptopPayeeContactListButton == null) {
        break missingId;
      }

      id = R.id.emptyStateTransfer;
      InfoBox emptyStateTransfer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTransfer == null) {
        break missingId;
      }

      // All seven views were found; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new TransferPtopPayeeContactListBinding((LinearLayout) rootView, contactListContainer, accountListNoContentMessage, recyclerViewContactList, transferLoader, ptopPayeeContactListButtonContainer, ptopPayeeContactListButton, emptyStateTransfer);
    }
    // Converts the failing id into a resource name so the thrown message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
