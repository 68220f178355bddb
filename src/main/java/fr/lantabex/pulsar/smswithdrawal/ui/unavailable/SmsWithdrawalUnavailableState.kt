/*
 * Two screen states, one for each unavailability reason the view model maps in init.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.unavailable

import fr.lantabex.pulsar.sdk.ui.mvi.State

internal sealed class SmsWithdrawalUnavailableState : State {
    data object Uneligible : SmsWithdrawalUnavailableState()
    data object Innactive : SmsWithdrawalUnavailableState()
}
