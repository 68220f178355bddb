/*
 * Lists the closed set of row kinds in a transaction list: loader, date header, incur header,
 * wrapped transaction and search row. Because the class is sealed, a `when` over it can be
 * exhaustive.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.list

import fr.lantabex.pulsar.accounts.ui.common.model.TransactionUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed class TransactionListRow {

    /**
     * Singleton with no data, so every loader row is the same instance and compares equal.
     */
    object Loader : TransactionListRow()

    data class DateHeaderUIModel(
            val date: StringFactory,
            val year: StringFactory
    ) : TransactionListRow()

    data class IncurHeaderUIModel(
            val date: StringFactory
    ) : TransactionListRow()

    data class TransactionWrapperUIModel(
            val transactionUIModel: TransactionUIModel
    ) : TransactionListRow()

    object SearchUIModel : TransactionListRow()

}
