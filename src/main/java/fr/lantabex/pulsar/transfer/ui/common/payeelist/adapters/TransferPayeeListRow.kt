package fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters

import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

/**
 * The rows of a payee list: a payee, the loader of the next page, the empty list (each screen gives
 * its own) and the search that matched nothing.
 */
sealed interface TransferPayeeListRow : PaginationRow {
    data class WrapperUIModel(val payee: PayeeUIModel) : TransferPayeeListRow
    object Loader : TransferPayeeListRow
    open class EmptyList : TransferPayeeListRow
    object EmptySearchList : TransferPayeeListRow
}
