/*
 * Keeps typed references to eight ItemTitleWithValue views of the transfer_summary_jk layout,
 * whose root is a LinearLayout. bind looks them up in the order f, b, c, h, e, d, g, i and creates
 * the holder only when all eight exist. The first missing one is named in a NullPointerException,
 * and later ones are not checked. TransferSummaryJBinding wraps one of its children with this
 * bind, so a gap here also stops that class and TransferSummaryBinding from binding.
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

public final class TransferSummaryJKBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTitleWithValue f;

  @NonNull
  public final ItemTitleWithValue b;

  @NonNull
  public final ItemTitleWithValue c;

  @NonNull
  public final ItemTitleWithValue h;

  @NonNull
  public final ItemTitleWithValue e;

  @NonNull
  public final ItemTitleWithValue d;

  @NonNull
  public final ItemTitleWithValue g;

  @NonNull
  public final ItemTitleWithValue i;

  /**
   * Parameters follow the lookup order rather than alphabetical order, and each value is stored in
   * the field of the same name.
   */
  private TransferSummaryJKBinding(@NonNull LinearLayout rootView, @NonNull ItemTitleWithValue f, @NonNull ItemTitleWithValue b, @NonNull ItemTitleWithValue c, @NonNull ItemTitleWithValue h, @NonNull ItemTitleWithValue e, @NonNull ItemTitleWithValue d, @NonNull ItemTitleWithValue g, @NonNull ItemTitleWithValue i) {
    this.rootView = rootView;
    this.f = f;
    this.b = b;
    this.c = c;
    this.h = h;
    this.e = e;
    this.d = d;
    this.g = g;
    this.i = i;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferSummaryJKBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so there are no container layout params and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferSummaryJKBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and addView below attaches it on request, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.transfer_summary_jk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferSummaryJKBinding bind(@NonNull View rootView) {
    int id;
    // For example, if the views with IDs h and g are both absent, bind finds f, b and c, stops at
    // h, and reports only h's resource name.
    missingId: {
      id = R.id.f;
      ItemTitleWithValue f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.b;
      ItemTitleWithValue b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.c;
      ItemTitleWithValue c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.h;
      ItemTitleWithValue h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.e;
      ItemTitleWithValue e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.d;
      ItemTitleWithValue d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.g;
      ItemTitleWithValue g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.i;
      ItemTitleWithValue i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root.
      return new TransferSummaryJKBinding((LinearLayout) rootView, f, b, c, h, e, d, g, i);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
