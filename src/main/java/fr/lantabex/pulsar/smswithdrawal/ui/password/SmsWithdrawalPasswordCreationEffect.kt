/*
 * Effects for the PIN creation flow, each carrying the updated PIN string; only an update also
 * carries an error flag.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.password

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

sealed class SmsWithdrawalPasswordCreationEffect : Effect {

    data class OnPinUpdated(
        val updatedPin: String,
        val withError: Boolean
    ) : SmsWithdrawalPasswordCreationEffect()

    data class OnPinDeleted(
        val updatedPin: String
    ) : SmsWithdrawalPasswordCreationEffect()
}
