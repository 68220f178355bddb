/*
 * Defines the MVP contract between the transfer history screen and its presenter. The view exposes
 * display and navigation calls; the presenter receives user events and history load requests, and
 * drives the view in return.
 */
package fr.lantabex.pulsar.transfer.ui.history

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface TransferHistoryContract {

    interface View : BaseView<Presenter> {

        fun openTransferForm()
        fun showToast()
        fun openHome()
        fun showLoader()
        fun hideLoader()
        fun openHelp()
        fun showList(position: Int, typeList: HistoryListTypeEnum)
        fun showNewTransferDialog(displayNewTransferPaylib: Boolean)
        fun showTransfers(
            transferList: List<TransferHistoryItem>,
            standingTransferList: List<TransferHistoryItem>
        )
        fun hideToast()
    }

    interface Presenter : BasePresenter<View> {
        fun onPageSelected(position: Int)
        fun onNewTransferSelected()
        fun onStandingTransferSelected()
        /**
         * Defaults to null for a plain reload; the activity passes the reference returned by the
         * transfer form.
         */
        fun loadHistory(newTransferReference: String? = null)
        fun onAddTransferClicked()
    }

}
