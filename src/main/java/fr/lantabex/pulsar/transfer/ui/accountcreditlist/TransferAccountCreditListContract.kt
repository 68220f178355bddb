/*
 * Declares the presenter and view pair for a screen that lists credit accounts. The presenter
 * handles account clicks, the next action and loading. The view has separate show and hide calls
 * for progress, the empty state, account errors and the list itself, plus loading, message, error,
 * retry, back and close calls. It also takes on TransferBaseErrorDelegate.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.ui.TransferBaseErrorDelegate

interface TransferAccountCreditListContract {
    interface View : BaseView<Presenter>, TransferBaseErrorDelegate {
        fun showProgress()
        fun hideProgress()
        fun showEmptyState()
        fun hideEmptyState()
        fun showAccountsError()
        fun hideAccountsError()
        fun showAccounts(accounts: List<AccountCreditorListUIModel>)
        fun clearAccounts()
        fun updateAccounts(accounts: List<AccountCreditorListUIModel>)
        fun showRetry()
        fun setLoading(loading: Boolean)
        fun showMessageRes(messageRes: Int)
        fun showErrorRes(errorRes: Int)
        fun navigateBack()
        fun closeScreen()
    }

    interface Presenter : BasePresenter<View> {
        fun accountClicked(accountId: String)
        fun onNextClicked()

        /**
         * The account id defaults to null, so callers may load without passing one.
         */
        fun loadAccounts(accountId: String? = null)
    }
}
