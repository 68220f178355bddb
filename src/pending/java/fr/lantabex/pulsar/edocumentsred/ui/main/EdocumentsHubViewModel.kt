package fr.lantabex.pulsar.edocumentsred.ui.main

import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures.CONTRACTS_FEATURE
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures.DOCUMENT_FEATURE
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures.RIB_IBAN_FEATURE
import fr.lantabex.pulsar.edocumentsred.configuration.findModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.hasFeature
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty

internal class EdocumentsHubViewModel(
    dispatcherProvider: DispatcherProvider,
    private val config: PulsarConfiguration
) : BaseViewModel(dispatcherProvider, Empty) {

    /**
     * True when the user is not "not private". All flags are read once, at construction.
     */
    private val isPrivateUser = !config.user.isNotPrivate()

    // Documents and contracts are only offered to private users
    private val documentsEnabled = isPrivateUser && config.hasFeature(DOCUMENT_FEATURE)
    private val contractsEnabled = isPrivateUser && config.hasFeature(CONTRACTS_FEATURE)
    /**
     * RIB/IBAN needs only the feature flag, not a private user.
     */
    private val ribIbanEnabled = config.hasFeature(RIB_IBAN_FEATURE)

    private fun isFeatureEnabled(feature: EdocumentsFeatures) =
        when (feature) {
            DOCUMENT_FEATURE -> documentsEnabled
            CONTRACTS_FEATURE -> contractsEnabled
            RIB_IBAN_FEATURE -> ribIbanEnabled
            else -> feature.titleRes != null
        }

    private fun getModuleConfiguration() = config.findModuleConfiguration()

    private suspend fun initMenu() {
        // Menu order follows each feature's order value, not its position in the module
        // configuration.
        val menu = getModuleConfiguration().features.filter { feature ->
            isFeatureEnabled(feature)
        }.sortedBy { it.order }

        val newState = when {
            // An empty menu shows the coming-soon screen instead of an empty list.
            menu.isEmpty() -> EdocumentsHubState.DisplayComingSoon
            else -> EdocumentsHubState.InitMenu(menu)
        }

        updateState(newState)
    }

    fun handleNavigationChoice(feature: EdocumentsFeatures) {
        execute {
            when (feature) {
                DOCUMENT_FEATURE -> sendEffect(EdocumentsHubEffect.GoToDocuments)
                RIB_IBAN_FEATURE -> sendEffect(EdocumentsHubEffect.GoToRibIbans)
                CONTRACTS_FEATURE -> sendEffect(EdocumentsHubEffect.GoToContracts)
                else -> Unit
            }
        }
    }

    fun start() {
        execute {
            initMenu()
        }
    }
}
