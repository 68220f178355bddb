/*
 * Holds what one transaction row shows: its text, amount, date and details, and icon. It also
 * holds the account, card, instruction and source ids that link the row back to its data.
 */
package fr.lantabex.pulsar.accounts.ui.common.model

import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionUIModel(
    val id: Int,
    val text: StringFactory,
    val amount: AmountUIModel,
    val dateAndDetails: StringFactory,
    val iconId: Int,
    val isGlobalOperation: Boolean,
    val accountId: String,
    val cardId: String?,
    val instructionId: String?,
    val source: TransactionsSource?
)
