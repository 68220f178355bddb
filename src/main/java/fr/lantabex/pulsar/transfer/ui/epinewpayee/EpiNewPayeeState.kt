/*
 * The single renderable screen state: whether the form can be validated and whether loading is
 * under way.
 */
package fr.lantabex.pulsar.transfer.ui.epinewpayee

import fr.lantabex.pulsar.sdk.ui.mvi.State

sealed interface EpiNewPayeeState : State {
    data class NewPayeeContent(
        val canValidate: Boolean,
        val isLoading: Boolean
    ) : EpiNewPayeeState

}
