/*
 * Defines the MVP contract between the transfer summary screen and its presenter. The View
 * receives rendering and finishing commands, while the Presenter answers capability queries and
 * receives user events from the screen's buttons and result actions.
 */
package fr.lantabex.pulsar.transfer.ui.common.summary

import androidx.annotation.StringRes
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.summary.TransferTypeSuccessMessage

interface TransferSummaryBaseContract {

    /**
     * P is bounded by BasePresenter with any view type, so the view does not constrain which
     * presenter type pairs with it.
     */
    interface View<P : BasePresenter<*>> : BaseView<P> {

        fun initializeTransfer()

        fun showLoading(@StringRes message: Int)

        fun setAmount(amount: Amount)

        fun setSourceBank(bankName: String, bankColorLeft: Int, bankColorRight: Int)

        fun displaySourceAccount(account: TransferAccount)

        fun setDestinationBank(bankName: String, bankColorLeft: Int, bankColorRight: Int)

        fun displayDestinationAccount(account: TransferAccount)

        fun finishWithError()

        /**
         * Both parameters default, so presenters can call this with no arguments to return success
         * without an id or a review prompt.
         */
        fun finishSummaryWithSuccessTransfer(
            transferId: String? = null,
            displayInAppReview: Boolean = false,
        )

        fun displayTransferSuccess(
            messageType: TransferTypeSuccessMessage,
            modalAction: () -> Unit,
        )

        fun displayTransferRevolvingCreditSuccess(
            messageType: TransferTypeSuccessMessage,
            modalAction: () -> Unit,
            linkUrl: String,
        )

        /**
         * In TransferSummaryBaseActivity a non-null messageInt is shown instead of message, and
         * action is bound to the result button.
         */
        fun displayTransferError(
            message: String,
            @StringRes messageInt: Int?,
            action: () -> Unit,
            transferIsEditable: Boolean,
        )

        fun shareTransfer(transfer: Transfer, template: String?)

        fun shareTransferDetails(transfer: Transfer)

        fun closeScreen()

        fun setValidateClickable(isClickable: Boolean)

        fun setValidateButtonState(
            @StringRes textButton: Int,
            displayValidateButton: Boolean,
            enableValidateButton: Boolean,
            displayDepositButton: Boolean,
        )
    }

    interface Presenter<V> : BasePresenter<V> {

        /**
         * The base activity queries this and canPrintTransfer each time success is displayed, to
         * decide whether to reveal the share and print buttons.
         */
        fun canShareTransfer(): Boolean

        fun canPrintTransfer(): Boolean

        /**
         * The base activity calls this from the validate button after disabling it; the presenter
         * re-enables it through setValidateClickable.
         */
        fun onTransferInitialized()

        fun onAccountDetailsRequested()

        fun onSummaryConfirmed()

        fun onRetryRequested()

        fun onPrintRequested()

        fun onShareRequested()

        /**
         * The base activity calls this from the optional deposit button.
         */
        fun onValidateRequested()
    }
}
