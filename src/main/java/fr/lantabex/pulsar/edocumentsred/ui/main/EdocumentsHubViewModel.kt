/*
 * Decides which e-document features the hub lists and turns taps into navigation effects.
 * Enablement is read once, at construction, from the configuration and the user type. start()
 * launches initMenu, which reads the module configuration's feature keys, keeps the enabled ones
 * ordered by position, and publishes InitMenu or DisplayComingSoon. handleNavigationChoice maps
 * the three known features to effects and ignores any other.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main

import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures.CONTRACTS_FEATURE
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures.DOCUMENT_FEATURE
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures.RIB_IBAN_FEATURE
import fr.lantabex.pulsar.edocumentsred.configuration.findModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider

internal class EdocumentsHubViewModel(
    dispatcherProvider: DispatcherProvider,
    private val config: PulsarConfiguration
) : BaseViewModel<EdocumentsHubState, EdocumentsHubEffect>(dispatcherProvider, EdocumentsHubState.InitMenu(emptyList())) {

    /**
     * True when the user is not flagged as non-private; the three flags below are computed once
     * and do not follow later changes to the configuration.
     */
    private val isPrivateUser = !config.user.isNotPrivate()

    // Documents and contracts are only offered to private users
    private val documentsEnabled = isPrivateUser && config.isFeatureEnabled(DOCUMENT_FEATURE)
    private val contractsEnabled = isPrivateUser && config.isFeatureEnabled(CONTRACTS_FEATURE)
    private val ribIbanEnabled = config.isFeatureEnabled(RIB_IBAN_FEATURE)

    /**
     * The rib/iban entry does not depend on the user type. Any other feature counts as enabled
     * exactly when it has a title resource.
     */
    private fun isFeatureEnabled(feature: EdocumentsFeatures) =
        when (feature) {
            DOCUMENT_FEATURE -> documentsEnabled
            CONTRACTS_FEATURE -> contractsEnabled
            RIB_IBAN_FEATURE -> ribIbanEnabled
            else -> feature.titleResource != null
        }

    private fun getModuleConfiguration() = config.findModuleConfiguration()

    private suspend fun initMenu() {
        // Keys that are not EdocumentsFeatures are dropped. Example: a non-private user, rib/iban
        // disabled, and keys DOCUMENT and CONTRACTS only leave an empty menu, so the state becomes
        // DisplayComingSoon.
        val menu = getModuleConfiguration().features.keys.filterIsInstance<EdocumentsFeatures>().filter { feature ->
            isFeatureEnabled(feature)
        }.sortedBy { it.position }

        val newState = when {
            menu.isEmpty() -> EdocumentsHubState.DisplayComingSoon
            else -> EdocumentsHubState.InitMenu(menu)
        }

        updateState(newState)
    }

    fun handleNavigationChoice(feature: EdocumentsFeatures) {
        launch {
            // Features outside these three can still appear in the menu through their title
            // resource, but tapping them sends no effect.
            when (feature) {
                DOCUMENT_FEATURE -> sendEffect(EdocumentsHubEffect.GoToDocuments)
                RIB_IBAN_FEATURE -> sendEffect(EdocumentsHubEffect.GoToRibIbans)
                CONTRACTS_FEATURE -> sendEffect(EdocumentsHubEffect.GoToContracts)
                else -> Unit
            }
        }
    }

    /**
     * Each call launches a new initMenu run and publishes the resulting state again.
     */
    fun start() {
        launch {
            initMenu()
        }
    }
}
