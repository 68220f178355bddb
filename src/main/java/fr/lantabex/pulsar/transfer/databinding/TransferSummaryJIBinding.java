/*
 * Keeps a typed reference to the single ItemTitleWithValue with ID b in the transfer_summary_ji
 * layout, whose root is a LinearLayout; inflate ends in bind, and TransferSummaryJBinding calls
 * bind on one of its own children.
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
import fr.lantabex.pulsar.transfer.ui.widget.ItemTitleWithValue;

public final class TransferSummaryJIBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTitleWithValue b;

  private TransferSummaryJIBinding(@NonNull LinearLayout rootView, @NonNull ItemTitleWithValue b) {
    this.rootView = rootView;
    this.b = b;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferSummaryJIBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferSummaryJIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent takes effect only through addView below, which needs a non-null parent when
    // the flag is true.
    View root = inflater.inflate(R.layout.transfer_summary_ji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferSummaryJIBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      ItemTitleWithValue b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      // With only one lookup, the error path can only ever report ID b. The cast requires a
      // LinearLayout root.
      return new TransferSummaryJIBinding((LinearLayout) rootView, b);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
