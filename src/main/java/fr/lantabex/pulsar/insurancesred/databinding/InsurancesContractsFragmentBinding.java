/*
 * Binds the contracts list fragment's layout, a FrameLayout holding a recycler view and a loading
 * bar. bind finds the recycler view first and then the bar, and builds the binding only when both
 * exist; otherwise it throws, naming the missing id. With no inflate method, the caller passes a
 * root that is already inflated.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.insurancesred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class InsurancesContractsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  private InsurancesContractsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ToasterLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesContractsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are missing, the message names contracts_recycler_view, because that lookup
      // runs first.
      id = R.id.contracts_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The FrameLayout cast needs the layout's root to be of that type.
      return new InsurancesContractsFragmentBinding((FrameLayout) rootView, recyclerView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
