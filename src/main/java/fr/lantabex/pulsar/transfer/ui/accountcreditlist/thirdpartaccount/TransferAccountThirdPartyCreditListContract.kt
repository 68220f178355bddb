/*
 * Defines how the third-party credit list view and its presenter call each other: the view sends
 * queries and clicks, and the presenter calls back filterList and onAccountSelected.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist.thirdpartaccount

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface TransferAccountThirdPartyCreditListContract {

    interface View : BaseView<Presenter> {
        fun onAccountSelected(accountId: String)
        fun filterList(query: String?)
    }

    interface Presenter : BasePresenter<View> {
        val accountId: String
        fun accountClicked(account: String)
        fun filter(query: String?)
    }
}
