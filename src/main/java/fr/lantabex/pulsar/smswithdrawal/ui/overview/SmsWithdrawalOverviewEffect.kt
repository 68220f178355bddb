/*
 * Defines the effects of the overview screen, a sealed set with one case.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.overview

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

internal sealed interface SmsWithdrawalOverviewEffect : Effect {
    /**
     * As a data object, every instance compares equal and prints by name.
     */
    data object Inneligible : SmsWithdrawalOverviewEffect
}
