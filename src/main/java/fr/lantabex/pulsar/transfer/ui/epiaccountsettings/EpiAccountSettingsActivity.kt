/*
 * Shows the EPI account settings list that the view model supplies, and in adhesion mode adds a
 * bottom dock whose primary button starts key generation and later leads to the transfer main
 * screen. The view model is started after the state observer is registered. Each Result state is
 * turned by manageData into item adapters for the recycler view. Item taps go through
 * handleAction, which opens edit screens via resultLauncher. An OK result from those screens calls
 * refreshData, which sends a new state back through the same observer. The isWithAdhesion flag
 * controls the title, dock visibility, back handling and access to the accounts screen.
 */
package fr.lantabex.pulsar.transfer.ui.epiaccountsettings

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.EpiSettingsAccountActivityBinding
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.AccountTransferItemAdapter
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.ActionType
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.EditInfoAdapter
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.EpiAccountSettingsEntry
import fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters.EpiAccountSettingsState
import fr.lantabex.pulsar.ui.adapters.SectionLargeCenteredItemAdapter
import fr.lantabex.pulsar.ui.adapters.SectionMediumBoldItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.setupGridLayoutManager
import fr.lantabex.pulsar.ui.utils.attachScrollElevation
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class EpiAccountSettingsActivity : MviActivity() {

    private val viewModel: EpiAccountSettingsViewModel by viewModel()

    private val binding by lazy(LazyThreadSafetyMode.NONE) { EpiSettingsAccountActivityBinding.inflate(layoutInflater) }

    /**
     * Read once from the intent extra and false when the extra is absent, so an intent without it
     * opens plain settings mode.
     */
    private val isWithAdhesion: Boolean by lazy { intent.getBooleanExtra("TRANSFER_INTENT_EPI_WITH_ADHESION", false) }

    /**
     * Registered as a property initializer so registration happens before the activity starts.
     * Only RESULT_OK reloads the data, so a cancelled edit leaves the current list unchanged.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.refreshData()
        }
    }

    override val menuResId: Int = R.menu.epi_account_settings_menu

    /**
     * In adhesion mode the transfer main screen is opened and the parent's back handling still
     * runs, so both happen on a single press.
     */
    override fun handleBackPressed(): Boolean {
        if (isWithAdhesion) {
            // Retour à l'écran principal des virements
            navigateToTransferMain()
        }
        return super.handleBackPressed()
    }

    override fun onCreateContent(savedInstance: Bundle?) {
        setContentView(binding.root)
        setupToolbar()

        if (isWithAdhesion) {
            binding.transferActivityToolbar.setTitle(getString(R.string.epi_adhesion_title))
            attachScrollElevation(binding.dock, binding.recyclerView)
            binding.pulsarBntActionPrimary.setOnClickListener {
                // The list and dock are hidden and the enrolment message is shown before key
                // generation begins, so the loader covers the whole wait.
                displayMainContent(isVisible = false, message = R.string.epi_enrolment_loading_message)
                viewModel.generateKey()
            }
        }

        // Every state replaces what is on screen: Result rebuilds the list, Loading hides it, and
        // Success or Error is shown through epiLoader.
        observeState(viewModel) { state ->

            when (state) {
                is EpiAccountSettingsState.Result -> manageData(state.data)
                is EpiAccountSettingsState.Loading -> displayMainContent(isVisible = false)
                is EpiAccountSettingsState.Success -> displayEnrolmentSuccess(buttonLabel = R.string.epi_enrolment_success_button)
                is EpiAccountSettingsState.Error -> showErrorMessage(state.errorMessage)
            }
        }
        viewModel.start(isWithAdhesion)
    }

    @JvmName("showEpiErrorMessage") // AbstractActivity has a showErrorMessage(String) of its own
    private fun showErrorMessage(message: String?) {
        // A null message falls back to the generic service-unavailable text, so the loader never
        // shows an empty error.
        binding.epiLoader.showError(
            message ?: getString(R.string.error_generic_service_unavailable)
        )

    }

    private fun displayEnrolmentSuccess(@StringRes buttonLabel: Int) {
        // Inside the success callback the dock comes back with a new label, and its click listener
        // replaces the generateKey one. A second tap therefore navigates instead of enrolling
        // again.
        binding.epiLoader.showSuccess(R.string.epi_enrolment_success_message) {
            binding.pulsarBntActionPrimary.setText(buttonLabel)

            binding.dock.isVisible = true
            binding.pulsarBntActionPrimary.setOnClickListener { navigateToTransferMain() }
        }
    }

    /**
     * With true, the loader hides first and then shows the list, with the dock shown only in
     * adhesion mode. With false, both are hidden and the loader shows the given message, or the
     * settings loading text by default.
     */
    private fun displayMainContent(isVisible: Boolean, @StringRes message: Int = R.string.epi_settings_loading_message) {
        // Set the display and affect message if loading

        if (isVisible) {
            binding.epiLoader.hide {
                binding.dock.isVisible = isWithAdhesion
                binding.recyclerView.isVisible = true
            }
        } else {
            binding.dock.isVisible = false
            binding.recyclerView.isVisible = false
            binding.epiLoader.show(message)
        }

    }

    private fun navigateToTransferMain() {
        navigationRouter.navigate(this, NavigationKey.TRANSFER_MAIN)
    }

    private fun manageData(epiAccountSettingsEntries: List<EpiAccountSettingsEntry>) {
        // The loader is dismissed before the adapter is built, so an empty entry list still shows
        // an empty list rather than the loader.
        displayMainContent(true)

        // Each entry type maps to one item adapter. Only edit items and account info items pass
        // their actionType back to handleAction.
        val itemsList = epiAccountSettingsEntries.map { epiAccountSettingsEntry ->
            when (epiAccountSettingsEntry) {
                is EpiAccountSettingsEntry.LabelTitle -> SectionLargeCenteredItemAdapter(
                    data = epiAccountSettingsEntry
                )

                is EpiAccountSettingsEntry.LabelText -> SectionMediumBoldItemAdapter(
                    data = epiAccountSettingsEntry
                )

                is EpiAccountSettingsEntry.EditInfoItem -> EditInfoAdapter(epiAccountSettingsEntry) {
                    handleAction(epiAccountSettingsEntry.actionType)
                }

                is EpiAccountSettingsEntry.TransferAccountInfo -> AccountTransferItemAdapter(epiAccountSettingsEntry) {
                    handleAction(epiAccountSettingsEntry.actionType)
                }

            }
        }

        // A new adapter is built on every Result, replacing the previous list in full.
        val adapter = GenericRecyclerViewAdapter(
            itemsList
        )

        with(binding.recyclerView) {
            setAdapter(adapter)


            setupGridLayoutManager(
                viewSpanSize = listOf(R.layout.epi_settings_full_width_item)
            )
        }

    }

    private fun handleAction(actionType: ActionType) {
        when (actionType) {
            // Phone and email edits go through resultLauncher, so a successful edit triggers
            // refreshData.
            ActionType.GO_TO_EDIT_PHONE -> resultLauncher.launch(navigationRouter.intentFor(
                this,
                NavigationKey.PROFILE_UPDATE_PHONE
            ))

            ActionType.GO_TO_EDIT_EMAIL -> resultLauncher.launch(navigationRouter.intentFor(
                this,
                NavigationKey.PROFILE_UPDATE_EMAIL
            ))

            ActionType.GO_TO_ACCOUNTS -> {
                // Outside adhesion mode the accounts action does nothing, and every other action
                // type is ignored.
                if (isWithAdhesion) NavigationHelper.navigateToDebitAccounts(this, resultLauncher)
            }

            else -> {/* Do nothing */
            }
        }
    }

}
