package fr.lantabex.pulsar.settings.ui.accounts.sort

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The outcome of saving the sort choice, with the message to show.
 */
sealed class TransactionSortEffect : Effect {
    data class UpdateResult(val isSuccess: Boolean, val message: StringFactory) : TransactionSortEffect()
}
