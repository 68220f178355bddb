/*
 * Lists two row kinds for a transaction detail list. One pairs a label with a plain text value;
 * the other shows a card icon with a card name and number.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.transaction

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed class TransactionDetailListRow {

    data class TransactionDetailContentUIModel(
            val content: Pair<StringFactory, String>
    ) : TransactionDetailListRow()

    data class TransactionDetailCardUIModel(
            val cardIcon: Int,
            val cardNameNumber: StringFactory
    ) : TransactionDetailListRow()

}
