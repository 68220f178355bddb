/*
 * Defines the two-way contract for the transaction-list actions screen: the presenter builds rows
 * for a transactions source, and the view shows them, an unavailable dialog or the transfer
 * screen.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.actions

import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.transaction.model.transaction.ActionRow
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface TransactionListActionsContract {

    interface Presenter : BasePresenter<View> {

        /**
         * Expected to answer by calling View.displayActions with the rows built for this source.
         */
        fun loadActions(transactionsSource: TransactionsSource)
    }

    interface View : BaseView<Presenter> {

        fun displayActions(actions: List<ActionRow>)

        fun showUnavailableDialog()

        fun showTransferScreen(
            transferAccountId: String,
            isDebtor: Boolean,
            accountType: StringFactory,
            labelRes: Int
        )
    }
}
