/*
 * Contract for the my-accounts page. The presenter exposes a label and forwards clicks and filter
 * text back to the view, which opens account details or filters its list.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist.myaccount

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface TransferAccountMyCreditListContract {
    interface View : BaseView<Presenter> {
        fun openAccountDetails(accountId: String)
        fun filterAccounts(filterText: String?)
    }

    interface Presenter : BasePresenter<View> {
        val accountLabel: String
        fun accountClicked(accountId: String)
        fun filterAccounts(filterText: String?)
    }
}
