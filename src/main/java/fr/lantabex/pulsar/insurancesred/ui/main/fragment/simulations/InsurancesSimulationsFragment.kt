/*
 * Shows the list of simulations on top of the inherited simulators screen, using a presenter
 * injected through Koin. The presenter is attached in onCreateView, started in onViewCreated and
 * stopped in onDestroyView. Entries from the presenter are mapped to item adapters in one shared
 * GenericRecyclerViewAdapter. showSimulationsState shows either the simulations block or the
 * simulators block. reloadData refreshes the parent first and then the presenter.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.fragment.simulations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalFeature
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalSuggestion
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSectionTitle
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulation
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion
import fr.lantabex.pulsar.insurancesred.ui.controller.startRedirection
import fr.lantabex.pulsar.insurancesred.ui.controller.startSimulationsSimulators
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesSynthesisDataContainer
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.AdditionalFeatureItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.AdditionalSuggestionItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.ContractItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SectionTitleItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SimulationItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SimulatorItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SuggestionItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.simulation.InsurancesSimulationsSimulatorsFragment
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject

internal class InsurancesSimulationsFragment :
    InsurancesSimulationsSimulatorsFragment(), InsurancesSimulationsContract.View,
    InsurancesSynthesisDataContainer {

    companion object {
        fun newInstance() = InsurancesSimulationsFragment()
    }

    private val simulationsPresenter: InsurancesSimulationsContract.Presenter by inject()

    /**
     * The adapter belongs to the fragment rather than to its view, so it is created once and
     * reattached whenever the RecyclerView is rebuilt.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * The when is the lambda's value, so it must be exhaustive, and a new element type needs its
     * own branch here. Only simulation items get a click callback, which is wired to the
     * presenter.
     */
    private fun createItemAdapters(entries: List<InsurancesElement>) = entries.map {
        when (it) {
            is InsurancesContract -> ContractItemAdapter(it)
            is InsurancesSectionTitle -> SectionTitleItemAdapter(it)
            is InsurancesSuggestion -> SuggestionItemAdapter(it)
            is InsurancesSimulation -> SimulationItemAdapter(it, simulationsPresenter::onClickSimulation)
            is AdditionalFeature -> AdditionalFeatureItemAdapter(it)
            is AdditionalSuggestion -> AdditionalSuggestionItemAdapter(it)
            is InsurancesSimulator -> SimulatorItemAdapter(it)
        }
    }

    override fun showSimulationsState(hasSimulations: Boolean) {
        // When there are simulations, the simulators are hidden and the simulations root is shown;
        // otherwise it is the other way round.
        setSimulatorsVisible(!hasSimulations)
        setRootVisible(hasSimulations)
    }

    private fun setRootVisible(isVisible: Boolean) {
        with(binding.simulations.root) { visibility = if (isVisible) View.VISIBLE else View.GONE }
    }

    override fun showEntries(entries: List<InsurancesElement>) {
        // Every call replaces the whole item list instead of appending to it.
        adapter.setItems(createItemAdapters(entries))
    }

    override fun showError() {
        Snackbar.make(binding.root, R.string.insurances_generic_error, Snackbar.LENGTH_SHORT).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is attached before super inflates the view, but it is started only once
        // the binding exists.
        simulationsPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // super runs first, so the presenter is stopped after the parent has torn down its view.
        simulationsPresenter.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter starts before the RecyclerView gets its adapter, but showEntries writes to
        // the adapter field, so items sent early are still shown once the adapter is attached.
        simulationsPresenter.start()
        with(binding.simulations) {
            elevateOnScroll(card, scrollView)
            this.button.setOnClickListener { onDockClick(it) }
            with(recyclerView) {
                // Scrolling is left to the enclosing NestedScrollView
                layoutManager = object : LinearLayoutManager(requireContext()) {
                    override fun canScrollVertically() = false
                }
                // The qualified this is needed because inside with(recyclerView) an unqualified
                // adapter refers to the RecyclerView's own property.
                adapter = this@InsurancesSimulationsFragment.adapter
            }
        }
    }

    override fun reloadData() {
        super.reloadData()
        // The parent reloads first, and then the simulations presenter refreshes its own data.
        simulationsPresenter.refresh()
    }

    override fun showRedirection(redirectionModel: RedirectionModel) =
        requireActivity().startRedirection(redirectionModel)

    private fun onDockClick(view: View) {
        // The dock button always opens the simulators screen, whatever view was tapped.
        requireActivity().startSimulationsSimulators()
    }

}
