/*
 * Gives typed, final access to the eight required views under the top LinearLayout of the
 * transfer_history_edition layout. An inflate overload builds the tree, adds it to a parent only
 * when asked, and passes the top view to bind. bind resolves each id in field order and builds the
 * instance only after all succeed; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class TransferHistoryEditionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The date TextView and the date TextInputLayout come from separate ids, and bind requires both.
   */
  @NonNull
  public final TextView textTransferEditionDate;

  @NonNull
  public final TextInputLayout inputLayoutTransferEditionDate;

  @NonNull
  public final MaterialButton transferHistoryEditionValidButton;

  /**
   * Typed as a plain EditText, so only the EditText API is available here without a cast.
   */
  @NonNull
  public final EditText editTextTransferEditionAmount;

  @NonNull
  public final TextInputLayout inputLayoutTransferEditionAmount;

  /**
   * Bound from R.id.loader, the same id name the new payee binding uses; each lookup starts from
   * its own root view, so the two layouts do not interfere.
   */
  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final LinearLayout transferHistoryEditionButtonContainer;

  @NonNull
  public final MaterialButton transferHistoryEditionActionButton;

  /**
   * Argument order must match the order in which bind passes the views; several share a type, so a
   * swap would still compile.
   */
  private TransferHistoryEditionBinding(@NonNull LinearLayout rootView, @NonNull TextView textTransferEditionDate, @NonNull TextInputLayout inputLayoutTransferEditionDate, @NonNull MaterialButton transferHistoryEditionValidButton, @NonNull EditText editTextTransferEditionAmount, @NonNull TextInputLayout inputLayoutTransferEditionAmount, @NonNull ContentLoadingProgressBar loader, @NonNull LinearLayout transferHistoryEditionButtonContainer, @NonNull MaterialButton transferHistoryEditionActionButton) {
    this.rootView = rootView;
    this.textTransferEditionDate = textTransferEditionDate;
    this.inputLayoutTransferEditionDate = inputLayoutTransferEditionDate;
    this.transferHistoryEditionValidButton = transferHistoryEditionValidButton;
    this.editTextTransferEditionAmount = editTextTransferEditionAmount;
    this.inputLayoutTransferEditionAmount = inputLayoutTransferEditionAmount;
    this.loader = loader;
    this.transferHistoryEditionButtonContainer = transferHistoryEditionButtonContainer;
    this.transferHistoryEditionActionButton = transferHistoryEditionActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferHistoryEditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller receives a detached root and places it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferHistoryEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the top view, not the parent, is returned and given to bind; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.transfer_history_edition, parent, false);
    // parent has to be non-null in this branch, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferHistoryEditionBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it still holds the failed id; e.g. if only loader is
    // missing, the first five lookups succeed and the message names loader.
    int id;
    missingId: {
      id = R.id.textTransferEditionDate;
      TextView textTransferEditionDate = ViewBindings.findChildViewById(rootView, id);
      if (textTransferEditionDate == null) {
        break missingId;
      }

      id = R.id.inputLayoutTransferEditionDate;
      TextInputLayout inputLayoutTransferEditionDate = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTransferEditionDate == null) {
        break missingId;
      }

      id = R.id.transferHistoryEditionValidButton;
      MaterialButton transferHistoryEditionValidButton = ViewBindings.findChildViewById(rootView, id);
      if (transferHistoryEditionValidButton == null) {
        break missingId;
      }

      id = R.id.editTextTransferEditionAmount;
      EditText editTextTransferEditionAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextTransferEditionAmount == null) {
        break missingId;
      }

      id = R.id.inputLayoutTransferEditionAmount;
      TextInputLayout inputLayoutTransferEditionAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTransferEditionAmount == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.transferHistoryEditionButtonContainer;
      LinearLayout transferHistoryEditionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferHistoryEditionButtonContainer == null) {
        break missingId;
      }

      id = R.id.transferHistoryEditionActionButton;
      MaterialButton transferHistoryEditionActionButton = ViewBindings.findChildViewById(rootView, id);
      if (transferHistoryEditionActionButton == null) {
        break missingId;
      }

      // Casting the top view assumes a LinearLayout root; otherwise ClassCastException is thrown
      // even though every child was found.
      return new TransferHistoryEditionBinding((LinearLayout) rootView, textTransferEditionDate, inputLayoutTransferEditionDate, transferHistoryEditionValidButton, editTextTransferEditionAmount, inputLayoutTransferEditionAmount, loader, transferHistoryEditionButtonContainer, transferHistoryEditionActionButton);
    }
    // Only reached by a break; the id becomes its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
