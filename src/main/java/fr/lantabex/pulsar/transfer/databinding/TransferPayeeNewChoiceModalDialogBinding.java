/*
 * Binds the transfer_payee_new_choice_modal_dialog layout: a title text and three buttons (create,
 * scan, file) under a LinearLayout root. Both inflate overloads inflate that layout and finish in
 * bind, which finds each child by id in order and either builds the binding or throws naming the
 * first id it could not find. An instance is fixed after construction and exposes only non-null
 * views.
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

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.transfer.R;

public final class TransferPayeeNewChoiceModalDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton buttonNewPayeeCreate;

  @NonNull
  public final MaterialButton buttonNewPayeeScan;

  @NonNull
  public final MaterialButton buttonNewPayeeFile;

  private TransferPayeeNewChoiceModalDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull MaterialButton buttonNewPayeeCreate, @NonNull MaterialButton buttonNewPayeeScan, @NonNull MaterialButton buttonNewPayeeFile) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.buttonNewPayeeCreate = buttonNewPayeeCreate;
    this.buttonNewPayeeScan = buttonNewPayeeScan;
    this.buttonNewPayeeFile = buttonNewPayeeFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPayeeNewChoiceModalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, which suits content set on a dialog
    // or added elsewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPayeeNewChoiceModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; the explicit addView below does the
    // attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.transfer_payee_new_choice_modal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPayeeNewChoiceModalDialogBinding bind(@NonNull View rootView) {
    int id;
    // The title is checked first, then the create, scan and file buttons; a missing title is
    // therefore reported even when buttons are missing too.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.buttonNewPayeeCreate;
      MaterialButton buttonNewPayeeCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewPayeeCreate == null) {
        break missingId;
      }

      id = R.id.buttonNewPayeeScan;
      MaterialButton buttonNewPayeeScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewPayeeScan == null) {
        break missingId;
      }

      id = R.id.buttonNewPayeeFile;
      MaterialButton buttonNewPayeeFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewPayeeFile == null) {
        break missingId;
      }

      // All four children were found. The cast assumes the layout root is a LinearLayout and
      // throws ClassCastException otherwise.
      return new TransferPayeeNewChoiceModalDialogBinding((LinearLayout) rootView, titleText, buttonNewPayeeCreate, buttonNewPayeeScan, buttonNewPayeeFile);
    }
    // id still holds the last lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
