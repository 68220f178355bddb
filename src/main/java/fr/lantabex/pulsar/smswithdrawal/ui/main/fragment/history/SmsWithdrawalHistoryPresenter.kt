/*
 * Fetches the withdrawal history from the repository and reports the outcome to the view. The
 * request runs through the base presenter's execute helper with a success callback and an error
 * callback. The loader is shown before the request and hidden on both paths, so it never stays on
 * screen after a result or a failure.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.history

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository

class SmsWithdrawalHistoryPresenter(
    scheduler: SchedulerProvider,
    private val withdrawalRepository: SmsWithdrawalWsBadRepository
) : AbstractPresenterRed<SmsWithdrawalHistoryContract.View>(scheduler),
    SmsWithdrawalHistoryContract.Presenter {

    override fun loadWithdrawalHistory() {
        getView().showLoader()
        execute(
            withdrawalRepository.getSmsWithdrawalHistory("true"),
            { history ->
                with(getView()) {
                    // An empty result shows the empty-state message instead of an empty list.
                    if (history.isEmpty()) {
                        showNoWithdrawals()
                    } else {
                        showWithdrawals(history)
                    }
                }
                getView().hideLoader()
            },
            { throwable ->
                getView().hideLoader()
                // The loader is already hidden here, so the inherited error handling starts with
                // the screen out of its loading state.
                handleError(throwable)
            })
    }

    override fun onWithdrawalSelected(smsWithdrawalDetail: SmsWithdrawalDetail) {
        // Hands the selected detail straight back to the view for navigation.
        getView().navigateToDetail(smsWithdrawalDetail)
    }
}
