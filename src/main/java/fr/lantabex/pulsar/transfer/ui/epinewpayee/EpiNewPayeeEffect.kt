/*
 * One-shot validation outcomes: eligible closes successfully, and ineligible carries the message
 * to show.
 */
package fr.lantabex.pulsar.transfer.ui.epinewpayee

import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.mvi.Effect

sealed interface EpiNewPayeeEffect : Effect {

    object EpiEligible : EpiNewPayeeEffect

    data class EpiIneligible(val message: MessageOptions) : EpiNewPayeeEffect
}
