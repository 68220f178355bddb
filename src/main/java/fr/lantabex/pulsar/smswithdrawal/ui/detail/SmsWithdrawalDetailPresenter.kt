/*
 * Shows one SMS withdrawal, passed in at construction, on the detail view. When started, it sends
 * a page-load tag and then pushes the common fields, with the creation date formatted for display.
 * After that it adds the date that matches the withdrawal's transaction type.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.detail

import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail

class SmsWithdrawalDetailPresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager,
    private val withdrawalDetail: SmsWithdrawalDetail
) : AbstractPresenterRed<SmsWithdrawalDetailContract.View>(scheduler),
    SmsWithdrawalDetailContract.Presenter {


    override fun start() {
        // Calls AbstractPresenterRed's start explicitly, choosing it among the supertypes, before
        // any view calls are made.
        super<AbstractPresenterRed>.start()
        tagManager.sendTag("RetraitSMS_application_Pageload_retraitsmsdetailretrait")
        requireView().showDetail(
            withdrawalId = withdrawalDetail.withdrawalId,
            holder = withdrawalDetail.holderName,
            accountLabel = withdrawalDetail.accountLabel,
            shortAccountNumber = withdrawalDetail.shortAccountNumber,
            requestDate = withdrawalDetail.creationDate.toDisplayDate(),
            selectedAmount = withdrawalDetail.withdrawalAmount
        )
        dispatchOperationType()
    }

    // Shows the date matching the final state of the withdrawal; other types show nothing
    private fun dispatchOperationType() {
        // The match is on exact string values, and each branch formats only its own date. For
        // example, "CANCELED_OPERATION_TYPE" reads cancellationDate and ignores withdrawalDate and
        // expirationDate.
        when (withdrawalDetail.transactionType) {
            "VALIDATED_OPERATION_TYPE" -> requireView().showValidatedDate(withdrawalDetail.withdrawalDate.toDisplayDate())
            "CANCELED_OPERATION_TYPE" -> requireView().showCanceledDate(withdrawalDetail.cancellationDate.toDisplayDate())
            "EXPIRED_OPERATION_TYPE" -> requireView().showExpiredDate(withdrawalDetail.expirationDate.toDisplayDate())
        }
    }

}
