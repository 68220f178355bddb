/*
 * Shows the simulators section of an insurance synthesis as a list in a recycler view that does
 * not scroll, driven by an injected presenter. Once the view exists, onViewCreated attaches the
 * layout manager and the single adapter, then reloadData asks the presenter to load content. The
 * presenter answers through showLoading, hideLoading and showEntries. Each entry is wrapped in a
 * matching item adapter. Simulator rows send their clicks back to presenter.onClickSimulator,
 * which ends in navigateTo opening a redirection from the host activity.
 */
package fr.lantabex.pulsar.insurancesred.ui.simulation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesSimulationsFragmentBinding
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
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesSynthesisDataContainer
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.AdditionalFeatureItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.AdditionalSuggestionItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.ContractItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SectionTitleItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SimulationItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SimulatorItemAdapter
import fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements.SuggestionItemAdapter
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdkred.ui.MvpFragmentRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject

internal open class InsurancesSimulationsSimulatorsFragment :
    MvpFragmentRed<InsurancesSimulationsSimulatorsContract.View, InsurancesSimulationsSimulatorsContract.Presenter>(R.layout.insurances_simulations_fragment),
    InsurancesSimulationsSimulatorsContract.View, InsurancesSynthesisDataContainer {

    /**
     * Resolved lazily from Koin on first access, so it is first used in onViewCreated or later.
     */
    override val presenter: InsurancesSimulationsSimulatorsContract.Presenter by inject()

    protected val binding: InsurancesSimulationsFragmentBinding by viewBinding(InsurancesSimulationsFragmentBinding::bind)

    /**
     * Created once per fragment instance and reattached to the recycler view each time the view is
     * created. showEntries replaces its items.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    companion object {

        fun newInstance(): InsurancesSimulationsSimulatorsFragment {
            return InsurancesSimulationsSimulatorsFragment()
        }
    }

    /**
     * Maps each element to its row adapter by concrete type, keeping list order. The when is used
     * as a value, so it must cover every subtype: a new InsurancesElement subtype needs a branch
     * here. Only simulator rows get a callback, bound to presenter.onClickSimulator.
     */
    private fun getInsuranceAdapters(entries: List<InsurancesElement>): List<ItemAdapter<*>> {
        return entries.map {
            when (it) {
                is AdditionalFeature -> AdditionalFeatureItemAdapter(it)
                is InsurancesSectionTitle -> SectionTitleItemAdapter(it)
                is InsurancesContract -> ContractItemAdapter(it)
                is InsurancesSuggestion -> SuggestionItemAdapter(it)
                is InsurancesSimulation -> SimulationItemAdapter(it)
                is InsurancesSimulator -> SimulatorItemAdapter(it, presenter::onClickSimulator)
                is AdditionalSuggestion -> AdditionalSuggestionItemAdapter(it)
            }
        }
    }

    /**
     * Hidden means GONE, so the simulators block takes no layout space.
     */
    protected fun setSimulatorsVisible(isVisible: Boolean) {
        binding.simulators.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showLoading() {
        binding.progressBar.startLoading()
    }

    override fun hideLoading() {
        binding.progressBar.stopLoading()
    }

    override fun showEntries(entries: List<InsurancesElement>) {
        // New item adapters are built on every call and handed over in one setItems call.
        adapter.setItems(getInsuranceAdapters(entries))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.simulators.recyclerView.apply {
            // The list itself never scrolls vertically
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun canScrollVertically(): Boolean = false
            }
            // The qualified this is needed here: inside apply, a bare adapter would name the
            // recycler view's own property.
            adapter = this@InsurancesSimulationsSimulatorsFragment.adapter
        }
        // Runs after the adapter is attached, so entries the presenter delivers right away have a
        // list to land in.
        reloadData()
    }

    override fun navigateTo(redirectionModel: RedirectionModel) {
        // The redirection is started from the host activity, so the fragment must be attached when
        // the presenter calls this.
        requireActivity().startRedirection(redirectionModel)
    }

    override fun reloadData() {
        // Also the InsurancesSynthesisDataContainer entry point. The presenter decides between
        // cached and fetched data.
        presenter.loadContent()
    }
}
