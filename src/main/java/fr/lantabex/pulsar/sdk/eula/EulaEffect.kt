package fr.lantabex.pulsar.sdk.eula

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

/**
 * What a terms screen does once: hand on the service's answer to the accepted terms.
 */
sealed interface EulaEffect : Effect {
    data class OnActivationSuccess(val response: EulaResponse) : EulaEffect
}
