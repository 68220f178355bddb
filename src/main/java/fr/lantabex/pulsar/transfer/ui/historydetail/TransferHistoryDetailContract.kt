/*
 * Defines the MVP pair for the transfer history detail screen. The View forwards loadTransfer and
 * the click events to the Presenter, which answers by calling the View's show, hide and navigation
 * methods. The activity reads isEditionAvailable, canModify and canPrint only while binding inside
 * showTransfer's loader callback.
 */
package fr.lantabex.pulsar.transfer.ui.historydetail

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import java.time.LocalDateTime

internal interface TransferHistoryDetailContract {

    interface Presenter : BasePresenter<View> {
        fun onEditClick()
        fun confirmDeletion()
        fun onDeleteClick()
        /**
         * id is null when the launching intent lacks the extra.
         */
        fun loadTransfer(id: String?)
        fun onPrintClick()
        fun isEditionAvailable(): Boolean
        fun canModify(): Boolean
        fun canPrint(): Boolean
    }

    interface View : BaseView<Presenter> {
        fun showDeleteDialog()
        fun showLoading()
        fun showTransferReference(transferId: String)
        fun hideToaster()
        fun showTransfer(transfer: Transfer)
        /**
         * A null template makes the activity share nothing.
         */
        fun shareTransfer(transfer: Transfer, template: String?)
        fun showDeletionSuccess(buttonAction: () -> Unit)
        fun reloadHistory()
        fun showErrorToast(@StringRes message: Int, additionalMessage: String)
        fun showCreditAccount(label: String?, id: String, isInternal: Boolean, isPaylib: Boolean)
        fun showCreditLabel(label: String?)
        fun hideCreditLabel()
        fun showImmediateOrDeferred(@StringRes titleId: Int, time: LocalDateTime?)
        fun showStandingDates(startTime: LocalDateTime?, endTime: LocalDateTime?)
        fun showStatus(status: String)
        fun showFrequency(@StringRes frequency: Int)
        fun showAccountLabel(@StringRes titleId: Int, accountLabel: String?)
        fun navigateForResult()
    }
}
