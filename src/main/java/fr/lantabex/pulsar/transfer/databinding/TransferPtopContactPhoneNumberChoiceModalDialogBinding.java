/*
 * Binds the transfer_ptop_contact_phone_number_choice_modal_dialog layout: a contact name text and
 * a LinearLayout that holds phone numbers, under a LinearLayout root. inflate leads to bind, which
 * finds both children by id and builds the binding, or throws naming the first id not found.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.transfer.R;

public final class TransferPtopContactPhoneNumberChoiceModalDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactName;

  /**
   * Exposed as a LinearLayout so callers can add or remove child views in it directly.
   */
  @NonNull
  public final LinearLayout phoneNumberList;

  private TransferPtopContactPhoneNumberChoiceModalDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView contactName, @NonNull LinearLayout phoneNumberList) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.phoneNumberList = phoneNumberList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPtopContactPhoneNumberChoiceModalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPtopContactPhoneNumberChoiceModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation using the parent only for layout params; attaching with attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.transfer_ptop_contact_phone_number_choice_modal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPtopContactPhoneNumberChoiceModalDialogBinding bind(@NonNull View rootView) {
    int id;
    // contactName is checked before phoneNumberList, so if both are missing the error names
    // contactName.
    missingId: {
      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.phoneNumberList;
      LinearLayout phoneNumberList = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberList == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails with ClassCastException.
      return new TransferPtopContactPhoneNumberChoiceModalDialogBinding((LinearLayout) rootView, contactName, phoneNumberList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
