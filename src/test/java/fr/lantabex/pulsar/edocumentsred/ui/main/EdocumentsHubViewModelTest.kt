/*
 * Builds the e-documents hub view model for a private or a professional customer and reads the
 * state it reaches on start. Every dispatcher is Unconfined, so start() runs its work in the
 * test's thread, at least until its first suspension, and currentState can be read right after it.
 * The last case turns RIB/IBAN off on the module that getConfiguration returns, and turns it back
 * on in finally whatever the assertion's outcome.
 */
package fr.lantabex.pulsar.edocumentsred.ui.main

import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.configuration.getConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The hub's menu: documents and contracts are offered to private customers only, RIB/IBAN to all,
 * in the features' order; with nothing to offer the hub shows the coming-soon screen.
 */
class EdocumentsHubViewModelTest {

    /**
     * Main, io and default are all Unconfined, so no coroutine waits on a thread that the test
     * never runs.
     */
    private val now = object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
    }

    private fun menu(professional: Boolean): EdocumentsHubState {
        val config = configuration {
            setUserParameters(UserParameters().apply { isProfessional = professional })
            module(getConfiguration())
        }
        // start() must run before currentState is read.
        return EdocumentsHubViewModel(now, config).apply { start() }.currentState
    }

    @Test
    fun theMenuFollowsTheCustomerAndTheFeatures() {
        assertEquals(
            EdocumentsHubState.InitMenu(listOf(EdocumentsFeatures.DOCUMENT_FEATURE, EdocumentsFeatures.RIB_IBAN_FEATURE, EdocumentsFeatures.CONTRACTS_FEATURE)),
            menu(professional = false)
        )
        // A professional gets only RIB/IBAN.
        assertEquals(EdocumentsHubState.InitMenu(listOf(EdocumentsFeatures.RIB_IBAN_FEATURE)), menu(professional = true))
        val module = getConfiguration()
        module.setFeatureEnabled(EdocumentsFeatures.RIB_IBAN_FEATURE, false)
        try {
            // A professional with RIB/IBAN turned off is offered nothing, which gives the
            // coming-soon state.
            assertEquals(EdocumentsHubState.DisplayComingSoon, menu(professional = true))
        } finally {
            module.setFeatureEnabled(EdocumentsFeatures.RIB_IBAN_FEATURE, true)
        }
    }
}
