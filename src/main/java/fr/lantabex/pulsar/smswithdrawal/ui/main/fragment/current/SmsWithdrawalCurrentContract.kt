/*
 * Declares what the current-withdrawal page and its presenter exchange: the presenter drives the
 * loader, empty, retry, error, confirmation and detail states on the view, and the view asks it to
 * load the initial withdrawal, refresh the list or react to a details click.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit

internal interface SmsWithdrawalCurrentContract {
    interface View : BaseViewRed<Presenter> {
        fun showLoader()

        fun hideLoader()

        fun showServiceCost(serviceCost: Int)

        fun showError()

        fun showEmptyState()

        fun showRetryState()

        /**
         * Amounts arrive as whole Ints, and the due date arrives as an already formatted String.
         */
        fun showWithdrawalDetails(
            holder: String,
            accountLabel: String,
            shortAccountNumber: String,
            withdrawalAmount: Int,
            dueDate: String
        )

        fun showWithdrawalInit(smsWithdrawalInit: SmsWithdrawalInit)

        fun showConfirmation()
    }

    interface Presenter : BasePresenter<View> {
        fun loadWithdrawalInit(smsWithdrawalInit: SmsWithdrawalInit)

        fun refreshCurrentWithdrawals()

        fun onDetailsClicked()
    }
}
