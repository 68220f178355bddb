/*
 * Binds a screen layout that embeds two included sections and a progress bar. Each included child
 * is found by id and then passed to its own binding's bind. This class therefore holds nested
 * binding objects rather than the raw views, and the nested binds check their own children.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.insurancesred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class InsurancesSimulationsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InsurancesSimulationsBinding simulations;

  @NonNull
  public final InsurancesSimulatorsBinding simulators;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  private InsurancesSimulationsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InsurancesSimulationsBinding simulations,
      @NonNull InsurancesSimulatorsBinding simulators,
      @NonNull ToasterLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.simulations = simulations;
    this.simulators = simulators;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesSimulationsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.simulations;
      View simulations = ViewBindings.findChildViewById(rootView, id);
      if (simulations == null) {
        break missingId;
      }
      // Runs before the simulators lookup, so an error inside this section is thrown from
      // InsurancesSimulationsBinding.bind with its own missing id, and the simulators section is
      // never checked. The found view must be a ConstraintLayout, because that bind casts it to
      // one.
      InsurancesSimulationsBinding binding_simulations = InsurancesSimulationsBinding.bind(simulations);

      id = R.id.simulators;
      View simulators = ViewBindings.findChildViewById(rootView, id);
      if (simulators == null) {
        break missingId;
      }
      // The found view must be a NestedScrollView, since InsurancesSimulatorsBinding.bind casts it
      // to one.
      InsurancesSimulatorsBinding binding_simulators = InsurancesSimulatorsBinding.bind(simulators);

      id = R.id.progress_bar;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new InsurancesSimulationsFragmentBinding((ConstraintLayout) rootView,
          binding_simulations, binding_simulators, progressBar);
    }
    // Only the three direct lookups in this method reach here; id holds whichever of them returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
