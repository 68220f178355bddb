package fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.ui.eula.SmsWithdrawalEulaContract

/**
 * Pairs the view and presenter for the EULA agreement step.
 */
internal interface SmsWithdrawalEulaAgreementContract {

    /**
     * The view's presenter type argument is the general EULA presenter, not the Presenter declared
     * below.
     */
    interface View : BaseViewRed<SmsWithdrawalEulaContract.Presenter> {
        fun showLoading()
        fun hideLoading()
        /**
         * phoneNumber is an empty string when the create response has none.
         */
        fun openNextStep(smsWithdrawalInit: SmsWithdrawalInit, phoneNumber: String)
    }

    interface Presenter : BasePresenter<View> {
        fun createWithdrawal(question: SmsWithdrawalQuestion)
    }
}
