/*
 * Defines the screen state: Loading, which is the view model's initial state, and then Content,
 * which carries the ordered entries to render.
 */
package fr.lantabex.pulsar.transfer.ui.epiconfiguration

import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.transfer.ui.epiconfiguration.adapters.EpiConfigurationEntry

sealed interface EpiConfigurationState : State {
    object Loading : EpiConfigurationState
    data class Content(val entries: List<EpiConfigurationEntry>) : EpiConfigurationState
}
