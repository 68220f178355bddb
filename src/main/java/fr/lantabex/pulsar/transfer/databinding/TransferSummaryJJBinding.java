/*
 * Keeps typed references to the views of the transfer_summary_jj layout: four ItemTitleWithValue
 * children and one plain View. bind checks them in the order i, h, d, j, g and throws a
 * NullPointerException naming the first ID not found, so the holder exists only when all five are
 * present. TransferSummaryJBinding reaches this class by calling bind on one of its own children.
 * inflate builds the layout on its own.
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

public final class TransferSummaryJJBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTitleWithValue i;

  @NonNull
  public final ItemTitleWithValue h;

  @NonNull
  public final ItemTitleWithValue d;

  @NonNull
  public final ItemTitleWithValue j;

  /**
   * Declared as a plain View, so any view type with ID g is accepted.
   */
  @NonNull
  public final View g;

  private TransferSummaryJJBinding(@NonNull LinearLayout rootView, @NonNull ItemTitleWithValue i, @NonNull ItemTitleWithValue h, @NonNull ItemTitleWithValue d, @NonNull ItemTitleWithValue j, @NonNull View g) {
    this.rootView = rootView;
    this.i = i;
    this.h = h;
    this.d = d;
    this.j = j;
    this.g = g;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferSummaryJJBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferSummaryJJBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only by addView below, only when attachToParent is true, and then the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.transfer_summary_jj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferSummaryJJBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i;
      ItemTitleWithValue i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.h;
      ItemTitleWithValue h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.d;
      ItemTitleWithValue d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.j;
      ItemTitleWithValue j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.g;
      View g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the lookup order. The cast
      // needs a LinearLayout root.
      return new TransferSummaryJJBinding((LinearLayout) rootView, i, h, d, j, g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
