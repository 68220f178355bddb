/*
 * Navigation requests the unavailable-screen view model sends its activity, one per EULA
 * destination.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.unavailable

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

sealed class SmsWithdrawalUnavailableEffect : Effect {
    data object OnEulaClicked : SmsWithdrawalUnavailableEffect()
    data object OnOldEulaClicked : SmsWithdrawalUnavailableEffect()
}
