/*
 * Defines the detail screen's MVP contract. The presenter adds nothing to BasePresenter. The view
 * receives the common fields plus the date for one final status.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.detail

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface SmsWithdrawalDetailContract {

    interface Presenter : BasePresenter<View>

    interface View : BaseViewRed<Presenter> {

        fun showExpiredDate(operationDate: String)

        /**
         * Every date arrives as a display string. Only the amount is raw, as an Int.
         */
        fun showDetail(
            withdrawalId: String,
            holder: String,
            accountLabel: String,
            shortAccountNumber: String,
            requestDate: String,
            selectedAmount: Int
        )

        fun showValidatedDate(operationDate: String)

        fun showCanceledDate(operationDate: String)
    }
}
