package fr.lantabex.pulsar.smswithdrawal.ui.creation.summary

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion

/**
 * Specifies the contract between the view and the presenter.
 */
interface SmsWithdrawalSummaryContract {
    interface View : BaseViewRed<Presenter> {

        /**
         * show loading
         */
        fun showLoader()

        /**
         * hide loading
         */
        fun hideLoader()

        /**
         * open confirmation
         */
        fun openConfirmation()

        /**
         * Shows the receipt for the created withdrawal. The view needs onPhoneNumberReceived to
         * have been called first.
         */
        fun openRecap(smsWithdrawalInit: SmsWithdrawalInit)

        /**
         * Delivers the phone number for the receipt. The view stores it and then calls
         * Presenter.onPhoneNumberSaved.
         */
        fun onPhoneNumberReceived(responsePhoneNumber: String)

        /**
         * open question details
         */
        fun openQuestionDetails()
    }

    interface Presenter : BasePresenter<View> {

        /**
         * load account details
         */
        fun loadAccountDetails()

        /**
         * confirm question
         */
        fun confirmQuestion(smsWithdrawalQuestion: SmsWithdrawalQuestion)

        /**
         * Called by the view once the received phone number has been stored.
         */
        fun onPhoneNumberSaved()
    }
}
