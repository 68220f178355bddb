/*
 * Declares the MVP contract for the transfer-history edition screen. The presenter drives the View
 * through rendering, error, loader and date-picker commands, and the View forwards user events to
 * the Presenter. The date picker result and the clear actions both end in setScheduledDate or
 * setStandingDate.
 */
package fr.lantabex.pulsar.transfer.ui.historyedition

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import java.time.LocalDateTime

interface TransferHistoryEditionContract {
    interface View : BaseView<Presenter> {
        fun displayDelayedEditableValues(transfer: Transfer)
        fun showDateError(message: String)
        fun showDateText(dateFormatted: String)
        fun showSelectedDateText(dateFormatted: String)
        fun setValidateEnabled(enable: Boolean)
        fun displayStandingEditableValues(transfer: Transfer)
        fun clearDateError()
        fun showTransferAmount(transfer: Transfer)
        fun clearAmountError()
        fun showAmount(amount: String)
        fun showAmountError(message: String)
        fun displayLoaderSuccess(buttonAction: () -> Unit)
        fun displayLoaderError(message: String)
        fun showTransferValidated(transferId: String)
        fun openStartDatePicker(date: LocalDateTime)
        fun openEndDatePicker(date: LocalDateTime)
        fun finishWithReload()
    }

    interface Presenter : BasePresenter<View> {
        fun onAmountChanged(amount: String)
        fun onAmountFocusLeft()
        fun onValidate()
        fun onScheduledDateClicked()
        /**
         * A null date means the user cleared the end-date field.
         */
        fun setStandingDate(date: LocalDateTime?)
        fun onStandingDateClicked()
        /**
         * Queried synchronously by the view while it sets up the amount field.
         */
        fun isAmountEditable(): Boolean
        /**
         * A null date means the user cleared the scheduled-date field.
         */
        fun setScheduledDate(date: LocalDateTime?)
    }
}
