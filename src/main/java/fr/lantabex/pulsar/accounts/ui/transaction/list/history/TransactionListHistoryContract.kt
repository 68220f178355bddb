/*
 * Defines the history contract: the Presenter handles paging, refresh and transaction selection,
 * while the View renders rows, selection changes, source visibility, refresh and loading state,
 * errors and an empty result. Each interface is typed against the other through BaseView and
 * BasePresenter.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.history

import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.common.model.TransactionUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListRow
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface TransactionListHistoryContract {

    interface Presenter : BasePresenter<View> {
        fun hasMoreItems(): Boolean
        fun refresh()
        fun onTransactionSelected(transaction: TransactionUIModel)
        /**
         * Omitting the argument gives reset = true, so a bare loadPage() call is a resetting load.
         */
        fun loadPage(reset: Boolean = true)
    }

    interface View : BaseView<Presenter> {
        fun setRefreshing(refreshing: Boolean)
        fun showEmpty()
        fun updateSelectedRows(previousSelectedIndex: Int, newSelectedRows: List<Int>)
        fun showSource(source: TransactionsSource)
        fun showRowDetails(clickedRow: TransactionListRow?)
        fun showRows(rows: List<TransactionListRow>, hasMoreItems: Boolean)
        fun hideSource(source: TransactionsSource)
        fun showErrorMessage()
        fun hideLoading()
    }
}
