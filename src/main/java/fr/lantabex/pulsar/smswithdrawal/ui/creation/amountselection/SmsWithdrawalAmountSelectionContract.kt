/*
 * Two-way MVP contract for the amount-selection screen: the view forwards setup calls and user
 * actions to the Presenter. The Presenter answers through the View callbacks: the allowed amounts
 * as an IntProgression, loader toggles, errors, or navigation to confirmation.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion

import kotlin.ranges.IntProgression

interface SmsWithdrawalAmountSelectionContract {

    interface Presenter : BasePresenter<View> {
        /**
         * The activity passes false when the amount range it holds is empty.
         */
        fun updateAmountsDisplay(displayAmounts: Boolean)
        fun submitQuestion(smsWithdrawalQuestion: SmsWithdrawalQuestion)
        fun loadSettings()
        fun initAmounts(withdrawalMinAmount: Int, amountThreshold: Int, amountMaxWithdrawal: Int)
    }

    interface View : BaseViewRed<Presenter> {
        fun showLoader()
        fun hideLoader()
        fun navigateToSmsConfirmation(phoneNumber: String, smsWithdrawalQuestion: SmsWithdrawalQuestion)
        fun showError()
        fun showUnauthorizedDialog()
        fun showAmountSelectionDialog()
        fun showAmounts(amountsRange: IntProgression)
    }
}
