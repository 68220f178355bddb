/*
 * Drives the current-withdrawal screen from an SmsWithdrawalInit. loadWithdrawalInit chooses which
 * view to show and keeps the init and the withdrawal id. refreshCurrentWithdrawals uses both of
 * them to cancel the withdrawal through the repository. The init is lateinit, so
 * loadWithdrawalInit must run before refreshCurrentWithdrawals.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.main.fragment.current

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.date.toFormattedDate
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.smswithdrawal.configuration.SmsWithdrawalFeatures
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository

internal class SmsWithdrawalCurrentPresenter(
    scheduler: SchedulerProvider,
    private val repository: SmsWithdrawalWsBadRepository,
    private val
    pulsarConfiguration: PulsarConfiguration
) : AbstractPresenterRed<SmsWithdrawalCurrentContract.View>(scheduler), SmsWithdrawalCurrentContract.Presenter {
    private lateinit var withdrawalInit: SmsWithdrawalInit
    /**
     * Set only when an in-progress withdrawal has details. It is the id sent with the cancel
     * request.
     */
    private var withdrawalId = ""

    override fun loadWithdrawalInit(smsWithdrawalInit: SmsWithdrawalInit) {
        withdrawalInit = smsWithdrawalInit
        // With the activation feature off, the view hides its secret-code button.
        if (!pulsarConfiguration.isFeatureEnabled(SmsWithdrawalFeatures.SMS_WITHDRAWAL_ACTIVATION)) {
            view.showLoader()
        }
        if (smsWithdrawalInit.isInProgressState) {
            // An in-progress init without a detail shows nothing at all.
            smsWithdrawalInit.withdrawalDetail?.run {
                this@SmsWithdrawalCurrentPresenter.withdrawalId = this.withdrawalId
                view.showWithdrawalDetails(
                    holder = this.holderName,
                    accountLabel = this.accountLabel,
                    shortAccountNumber = this.shortAccountNumber,
                    withdrawalAmount = this.withdrawalAmount,
                    dueDate = this.expirationDate.toFormattedDate()
                )
                // For example, a cost of 0 shows the no-service-cost text instead of an amount.
                if (this.withdrawalCost > 0) {
                    view.showServiceCost(this.withdrawalCost)
                } else {
                    view.showRetryState()
                }
            }
        } else {
            view.showWithdrawalInit(smsWithdrawalInit)
        }
    }

    override fun refreshCurrentWithdrawals() {
        view.showError()
        // Loading was shown just before this call. Both callbacks hide it again, and on error the
        // failure goes to the base class's handleError.
        repository.cancelSmsWithdrawal(withdrawalId).execute(
                onSuccess = {
                    withdrawalInit.apply {
                        // Changes the stored init in place, so that showWithdrawalInit and any
                        // later call see it as not in progress.
                        isInProgressState = false
                        withdrawalDetail = null
                    }
                    view.apply {
                        // Order: hide the loading, switch to the start layout with the updated
                        // init, then show the success dialog over it.
                        showEmptyState()
                        showWithdrawalInit(withdrawalInit)
                        hideLoader()
                    }
                },
                onError = {
                    view.showEmptyState()
                    handleError(it)
                }
        )
    }

    override fun onDetailsClicked() {
        // Only forwards to the view, which opens EULA validation for setting a PIN.
        view.showConfirmation()
    }
}
