/*
 * Keeps typed references to the views of the transfer_summary_j layout, which
 * TransferSummaryBinding binds as one of its children. bind looks up nine IDs in order. Three of
 * them (i, k and j) are taken as plain Views and wrapped by TransferSummaryJIBinding,
 * TransferSummaryJKBinding and TransferSummaryJJBinding, whose own bind calls check deeper
 * children. Any missing view, at this level or below, throws a NullPointerException with that
 * resource name, and no holder is returned.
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
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout;
import fr.lantabex.pulsar.ui.widget.InfoBox;

public final class TransferSummaryJBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TransferSummaryJIBinding i;

  @NonNull
  public final TransferAccountLayout l;

  @NonNull
  public final TransferAccountLayout m;

  @NonNull
  public final InfoBox h;

  @NonNull
  public final TransferSummaryJKBinding k;

  @NonNull
  public final TextView f;

  /**
   * Declared as a plain View, so bind accepts any view type for ID d.
   */
  @NonNull
  public final View d;

  @NonNull
  public final TextView n;

  @NonNull
  public final TransferSummaryJJBinding j;

  private TransferSummaryJBinding(@NonNull LinearLayout rootView, @NonNull TransferSummaryJIBinding i, @NonNull TransferAccountLayout l, @NonNull TransferAccountLayout m, @NonNull InfoBox h, @NonNull TransferSummaryJKBinding k, @NonNull TextView f, @NonNull View d, @NonNull TextView n, @NonNull TransferSummaryJJBinding j) {
    this.rootView = rootView;
    this.i = i;
    this.l = l;
    this.m = m;
    this.h = h;
    this.k = k;
    this.f = f;
    this.d = d;
    this.n = n;
    this.j = j;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferSummaryJBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferSummaryJBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; addView below does it on request, and then the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.transfer_summary_j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferSummaryJBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i;
      // Wrapped right away by TransferSummaryJIBinding.bind, which throws on its own missing child
      // before IDs l or m are checked.
      View i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }
      TransferSummaryJIBinding binding_i = TransferSummaryJIBinding.bind(i);

      id = R.id.l;
      TransferAccountLayout l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.m;
      TransferAccountLayout m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.h;
      InfoBox h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.k;
      // Any missing view inside TransferSummaryJKBinding stops bind here, before IDs f, d, n and j
      // are looked up.
      View k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }
      TransferSummaryJKBinding binding_k = TransferSummaryJKBinding.bind(k);

      id = R.id.f;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.d;
      View d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.n;
      TextView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.j;
      // Its nested holder is built last, so it is checked only after every direct child of this
      // layout has been found.
      View j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      TransferSummaryJJBinding binding_j = TransferSummaryJJBinding.bind(j);

      // The cast requires the transfer_summary_j root to be a LinearLayout.
      return new TransferSummaryJBinding((LinearLayout) rootView, binding_i, l, m, h, binding_k, f, d, n, binding_j);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
