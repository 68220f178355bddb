/*
 * Defines the presenter and view pair for the withdrawal history screen: the presenter loads the
 * history and reacts to a chosen entry, while the view toggles a loader, shows either the list or
 * an empty state, and opens a detail.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.history

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail

interface SmsWithdrawalHistoryContract {
    interface Presenter : BasePresenter<View> {
        fun loadWithdrawalHistory()

        fun onWithdrawalSelected(smsWithdrawalDetail: SmsWithdrawalDetail)
    }

    interface View : BaseViewRed<Presenter> {
        fun navigateToDetail(smsWithdrawalDetail: SmsWithdrawalDetail)

        fun showLoader()

        fun hideLoader()

        fun showWithdrawals(withdrawalsList: List<SmsWithdrawalDetail>)

        fun showNoWithdrawals()
    }
}
