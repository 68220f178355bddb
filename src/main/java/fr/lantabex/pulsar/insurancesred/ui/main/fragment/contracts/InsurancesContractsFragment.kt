/*
 * Fragment that shows the insurances contracts list and acts as the MVP View. The presenter sends
 * a list of InsurancesElement to showEntries. Each element becomes its own row adapter, and some
 * rows get a presenter method as their click handler. Taps therefore reach the presenter, which
 * later calls a navigate method back on this fragment. The host can ask for a reload through
 * reloadData.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.fragment.contracts

import android.os.Bundle

import com.google.android.material.snackbar.Snackbar

import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesContractsFragmentBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalFeature
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalSuggestion
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesElement
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSectionTitle
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulation
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSimulator
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSuggestion
import fr.lantabex.pulsar.insurancesred.ui.controller.startContractDetail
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

class InsurancesContractsFragment :
        MvpFragmentRed<InsurancesContractsContract.View, InsurancesContractsContract.Presenter>(R.layout.insurances_contracts_fragment),
        InsurancesContractsContract.View,
        InsurancesSynthesisDataContainer {

    /**
     * Koin resolves the presenter lazily, the first time this property is read.
     */
    override val presenter: InsurancesContractsContract.Presenter by inject()
    /**
     * The adapter belongs to the fragment instance, not to the view. It outlives view recreation
     * and is attached again in onViewCreated.
     */
    private val adapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    /**
     * This binding is tied to the current view. showError and onViewCreated read it.
     */
    private val binding by viewBinding(InsurancesContractsFragmentBinding::bind)

    /**
     * Part of InsurancesSynthesisDataContainer. It goes through the same path as a retry.
     */
    override fun reloadData() {
        presenter.onRetry()
    }

    /**
     * Maps elements to adapters one for one and keeps their order. For example, [title, contract,
     * contract] gives [SectionTitleItemAdapter, ContractItemAdapter, ContractItemAdapter]. The
     * when is an expression with no else branch, so the compiler demands that every subtype of
     * InsurancesElement be handled here. Adding a subtype breaks the build until a branch is
     * added. Section titles, simulations and simulators get no click callback.
     */
    private fun getInsuranceAdapters(entries: List<InsurancesElement>): List<ItemAdapter<*>> =
            entries.map { element ->
                when (element) {
                    is AdditionalFeature -> AdditionalFeatureItemAdapter(
                            element,
                            presenter::onClickAdditionalFeature
                    )
                    is InsurancesSectionTitle -> SectionTitleItemAdapter(element)
                    is InsurancesContract -> ContractItemAdapter(
                            element,
                            presenter::onClickContract
                    )
                    is InsurancesSuggestion -> SuggestionItemAdapter(
                            element,
                            presenter::onClickSuggestion
                    )
                    is InsurancesSimulation -> SimulationItemAdapter(element)
                    is InsurancesSimulator -> SimulatorItemAdapter(element)
                    is AdditionalSuggestion -> AdditionalSuggestionItemAdapter(
                            element,
                            presenter::onClickAdditionalSuggestion
                    )
                }
            }

    /**
     * Builds new adapters for every entry on each call, replacing the previous set.
     */
    override fun showEntries(entries: List<InsurancesElement>) {
        adapter.setItems(getInsuranceAdapters(entries))
    }

    /**
     * Shows a short snackbar and leaves the current list in place.
     */
    override fun showError() {
        Snackbar.make(binding.root, R.string.insurances_contracts_error, Snackbar.LENGTH_SHORT).show()
    }

    override fun navigateToContract(contract: InsurancesContract) {
        // requireActivity throws if the fragment is not attached when the presenter asks to
        // navigate.
        requireActivity().startContractDetail(contract)
    }

    override fun navigateToRedirection(redirectionModel: RedirectionModel) {
        requireActivity().startRedirection(redirectionModel)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // The adapter is attached after super, once the view and its binding exist.
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            recyclerView.adapter = adapter
        }
    }

    companion object {
        /**
         * Passes no arguments. The data comes from the presenter instead.
         */
        fun newInstance(): InsurancesContractsFragment = InsurancesContractsFragment()
    }

}
