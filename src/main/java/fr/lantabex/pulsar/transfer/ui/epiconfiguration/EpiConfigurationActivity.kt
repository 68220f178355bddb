/*
 * Builds the EPI configuration screen by inflating the binding, subscribing to the view model's
 * state and one-off effects, and then calling start2 to load the data. The Loading state shows the
 * loader, and the Content state rebuilds the list from its entries. When the user flips the
 * switch, the change goes to the view model. The view model answers with an effect that either
 * opens enrollment or shows the deactivation dialog. Taps on label rows are routed by their action
 * type to navigation helpers.
 */
package fr.lantabex.pulsar.transfer.ui.epiconfiguration

import android.os.Bundle

import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPtopConfigurationActivityBinding
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.epiconfiguration.adapters.ActionType
import fr.lantabex.pulsar.transfer.ui.epiconfiguration.adapters.EpiConfigurationEntry
import fr.lantabex.pulsar.ui.adapters.LabelItemAdapter
import fr.lantabex.pulsar.ui.adapters.SwitchItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.applyDefaultConfiguration
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

class EpiConfigurationActivity : MviActivity() {

    /**
     * Resolved through Koin's viewModel delegate, so the same instance is shared by the observers
     * and the adapter callbacks below.
     */
    private val viewModel: EpiConfigurationViewModel by viewModel()

    /**
     * Inflated through the delegate, and its root becomes the content view before any view in it
     * is touched.
     */
    private val binding: TransferPtopConfigurationActivityBinding by viewBinding(TransferPtopConfigurationActivityBinding::inflate)


    override fun onCreateComplete(savedInstanceState: Bundle?) {
            setContentView(binding.root)
            setupToolbar(true)

        binding.toolbar.setTitle(getString(R.string.epi_configuration_title))

        // Each emitted state replaces the whole screen content, so there is no partial update
        // path.
        observeState(viewModel) {
            when (it) {
                is EpiConfigurationState.Loading -> {
                    binding.transferPtoPEditionLoader.showLoading()
                }
                is EpiConfigurationState.Content -> {
                    // Rendering is handed to hideLoading as a callback rather than run directly.
                    binding.transferPtoPEditionLoader.hideLoading({ renderEntries(it.entries) })
                }
            }
        }

            // Effects are one-off navigation or dialog requests, kept apart from the screen state.
            observeEffect(viewModel) { event ->
                when (event) {
                    is EpiConfigurationEffect.GoToEpiEnrollment -> {
                        goToEnrollment()
                    }
                    is EpiConfigurationEffect.EpiDeactivation -> {
                        showDeactivationDialog()
                    }
                }


        }


            // Called after both observers are registered, so the subscriptions exist before
            // loading starts.
            viewModel.start2()

    }

    /**
     * Maps each entry to its row adapter in list order, so row order is exactly the entry order
     * chosen by the view model.
     */
    private fun renderEntries(epiConfigurationEntries: List<EpiConfigurationEntry>) {
        val adapters = epiConfigurationEntries.map {
            when (it) {
                is EpiConfigurationEntry.SwitchItem -> {
                    // The method reference hands both the switch and its new checked value to the
                    // view model, which decides what happens next.
                    SwitchItemAdapter(
                        it,
                        viewModel::manageEpiSwitch
                    )
                }
                is EpiConfigurationEntry.LabelItem -> {
                    LabelItemAdapter(it) {
                        handleAction(it.actionType)
                    }
                }
            }
        }

        // A new adapter is built on every Content state and replaces the previous one.
        binding.transferPtoPConfigurationRecyclerView.adapter = GenericRecyclerViewAdapter(adapters)
        binding.transferPtoPConfigurationRecyclerView.applyDefaultConfiguration()
    }

    /**
     * Label rows carry only an action type, and this method turns that type into a destination.
     */
    private fun handleAction(actionType: ActionType){
        when (actionType) {
            ActionType.GOTOINFORMATIONS -> goToInformations()
            ActionType.GOTOCGU -> goToCgu()
        }
    }

    private fun goToEnrollment(){
        NavigationHelper.goToEpiEnrollment(this)
    }

    private fun goToCgu(){
        NavigationHelper.goToCgu(this, false)
    }

    private fun goToInformations(){
        NavigationHelper.goToInformations(this, false)
    }

    /**
     * The dialog has a single acknowledgment button and no callback, so closing it leaves the
     * switch as the view model set it.
     */
    private fun showDeactivationDialog(){
        createSimpleModalDialog(
            context = this,
            title = getString(R.string.epi_deactivation_dialog_title),
            message = getString(R.string.epi_deactivation_dialog_message),
            buttons = DialogButtons.Single(
                label = getString(R.string.default_action_understood)
            )
        ).show()
    }
}
