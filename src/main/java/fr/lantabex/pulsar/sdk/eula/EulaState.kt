package fr.lantabex.pulsar.sdk.eula

import fr.lantabex.pulsar.sdk.ui.mvi.State
import java.io.File

/**
 * What a terms screen shows: a wait, the downloaded terms document, or the failure to get it.
 */
sealed interface EulaState : State {
    data object Loading : EulaState
    data class Loaded(val document: File) : EulaState
    data class Error(val throwable: Throwable) : EulaState
}
