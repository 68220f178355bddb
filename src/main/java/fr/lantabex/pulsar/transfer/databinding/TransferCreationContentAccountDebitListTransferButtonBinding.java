/*
 * Binds the transfer_creation_content_account_debit_list_transfer_button layout: a LinearLayout
 * root with two required children, exposed as x and y. Either inflate method hands the new root to
 * bind. bind resolves the two children in order and throws a NullPointerException naming the first
 * child that is missing.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.transfer.R;

public final class TransferCreationContentAccountDebitListTransferButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View x;

  @NonNull
  public final View y;

  private TransferCreationContentAccountDebitListTransferButtonBinding(@NonNull LinearLayout rootView, @NonNull View x, @NonNull View y) {
    this.rootView = rootView;
    this.x = x;
    this.y = y;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferCreationContentAccountDebitListTransferButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferCreationContentAccountDebitListTransferButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a given parent only shapes the layout parameters. When
    // attachToParent is true, the view is added on the next line, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.transfer_creation_content_account_debit_list_transfer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferCreationContentAccountDebitListTransferButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.x;
      View x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      // This lookup runs only after x has been found, so a break from here leaves id set to
      // R.id.y.
      id = R.id.y;
      View y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      // The layout's root has to be a LinearLayout for this cast to succeed.
      return new TransferCreationContentAccountDebitListTransferButtonBinding((LinearLayout) rootView, x, y);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
