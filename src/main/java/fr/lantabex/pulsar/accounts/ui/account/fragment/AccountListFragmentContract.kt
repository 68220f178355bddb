/*
 * Declares the account list fragment's view and presenter pair. The presenter handles loads and
 * row clicks, and answers through the view with rows, the unavailable dialog or navigation to
 * transactions.
 */
package fr.lantabex.pulsar.accounts.ui.account.fragment

import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface AccountListFragmentContract {

    interface View : BaseView<Presenter> {

        fun showUnavailableDialog()

        fun openTransactions(source: TransactionsSource)

        fun showAccountRows(data: List<AccountListRow>)

        /**
         * The fragment's implementation also counts accounts, tracks the synthesis and animates,
         * unlike showAccountRows.
         */
        fun showAccountRowsWithSummary(data: List<AccountListRow>)
    }

    interface Presenter : BasePresenter<View> {

        val isSyntheseTrackingEnabled: Boolean

        fun onAccountClicked(accountId: String?)

        fun onWarningCloseClicked()

        /**
         * refresh defaults to false; the fragment passes true on resume.
         */
        fun loadView(refresh: Boolean = false)

        fun onCardClicked(cardId: String)
    }
}
