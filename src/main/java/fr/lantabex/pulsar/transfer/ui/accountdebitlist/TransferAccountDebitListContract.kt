/*
 * Sets the contract between the debit account list screen and its presenter. The presenter drives
 * the view through loading, accounts, empty or error states, and the view reports the account the
 * user chose.
 */
package fr.lantabex.pulsar.transfer.ui.accountdebitlist

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.uicommon.AccountDebtorListUIModel
import fr.lantabex.pulsar.transfer.ui.TransferBaseErrorDelegate

interface TransferAccountDebitListContract {
    interface View : BaseView<Presenter>, TransferBaseErrorDelegate {
        /**
         * The creditor id lets the view mark the account that is already chosen as creditor.
         */
        fun showAccounts(accountList: List<AccountDebtorListUIModel>, accountCreditorId: String)
        fun showLoading()
        fun hideLoading()
        fun showEmptyState()
        fun showErrorState()
    }

    interface Presenter : BasePresenter<View> {
        fun selectAccount(accountId: String)
    }
}
