/*
 * Defines the overview screen's states. Only Active carries data: the SmsWithdrawalInit and an
 * isDisplayMod flag that defaults to false. The other states are single data objects.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.overview

import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit

sealed interface SmsWithdrawalOverviewState : State {
    data object Loading : SmsWithdrawalOverviewState
    data object Unactivable : SmsWithdrawalOverviewState
    data object OnlyDisplayMod : SmsWithdrawalOverviewState
    data object Innactive : SmsWithdrawalOverviewState
    data class Active(val smsWithdrawalInit: SmsWithdrawalInit, val isDisplayMod: Boolean = false) :
        SmsWithdrawalOverviewState
}
