/*
 * Keeps typed references to the views of the transfer_summary layout and to two nested holders.
 * bind walks ten child IDs in a fixed order. For IDs m and j it finds a plain View and passes it
 * to TransferSummaryActionButtonsContainerBinding.bind and TransferSummaryJBinding.bind, which
 * check their own children and throw the same way. The holder is built only when every lookup and
 * nested bind succeeds, so a missing view anywhere in that tree fails at bind time rather than at
 * first use. inflate always ends in bind.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.transfer.ui.widget.HubSubMenuItem;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class TransferSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout b;

  /**
   * Holds the nested holder built from the view with ID m, not the view itself; that holder's
   * getRoot returns the view.
   */
  @NonNull
  public final TransferSummaryActionButtonsContainerBinding m;

  @NonNull
  public final MaterialCardView f;

  @NonNull
  public final Button g;

  @NonNull
  public final Button e;

  @NonNull
  public final MaterialCardView i;

  @NonNull
  public final ContentLoadingProgressBar l;

  @NonNull
  public final ScrollView h;

  /**
   * Holds the nested holder built from the view with ID j; that holder's getRoot returns the view.
   */
  @NonNull
  public final TransferSummaryJBinding j;

  @NonNull
  public final HubSubMenuItem k;

  private TransferSummaryBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout b, @NonNull TransferSummaryActionButtonsContainerBinding m, @NonNull MaterialCardView f, @NonNull Button g, @NonNull Button e, @NonNull MaterialCardView i, @NonNull ContentLoadingProgressBar l, @NonNull ScrollView h, @NonNull TransferSummaryJBinding j, @NonNull HubSubMenuItem k) {
    this.rootView = rootView;
    this.b = b;
    this.m = m;
    this.f = f;
    this.g = g;
    this.e = e;
    this.i = i;
    this.l = l;
    this.h = h;
    this.j = j;
    this.k = k;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays detached after inflating, and addView below attaches it only on request. A
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.transfer_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      AppBarLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.m;
      // Found as a plain View because only its nested holder is kept.
      View m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A missing child inside it throws with
      // that child's ID, even if IDs looked up later here are also absent.
      TransferSummaryActionButtonsContainerBinding binding_m = TransferSummaryActionButtonsContainerBinding.bind(m);

      id = R.id.f;
      MaterialCardView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.g;
      Button g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.e;
      Button e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.i;
      MaterialCardView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.l;
      ContentLoadingProgressBar l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.h;
      ScrollView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.j;
      View j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      // The nested bind also requires the view with ID j to be a LinearLayout, since
      // TransferSummaryJBinding.bind casts its root.
      TransferSummaryJBinding binding_j = TransferSummaryJBinding.bind(j);

      id = R.id.k;
      HubSubMenuItem k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      // The cast requires the transfer_summary root to be a LinearLayout.
      return new TransferSummaryBinding((LinearLayout) rootView, b, binding_m, f, g, e, i, l, h, binding_j, k);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
