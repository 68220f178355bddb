package fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection

import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalQuestionRequest
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository

/**
 * The presenter of the SMS Wings withdrawal use case.
 *
 * @param smsWithdrawalWsBadRepository the data source object, used for data communication
 */
internal class SmsWithdrawalAmountSelectionPresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager,
    private val smsWithdrawalWsBadRepository: SmsWithdrawalWsBadRepository
) : AbstractPresenterRed<SmsWithdrawalAmountSelectionContract.View>(scheduler),
    SmsWithdrawalAmountSelectionContract.Presenter {

    /**
     * Set only by submitQuestion, just before requestSmsWithdrawal runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smsWithdrawalQuestion: SmsWithdrawalQuestion

    /**
     * This method requests the data source object in order to retrieve the phone number associated to the account
     * number. On success it calls the [SmsWithdrawalAmountSelectionContract.View.navigateToSmsConfirmation] method,
     * otherwise the error is handled by the presenter.
     */
    private fun requestSmsWithdrawal() {
        getView().showLoader()
        val requestParameters = SmsWithdrawalQuestionRequest(
            smsWithdrawalQuestion.accountNumber,
            smsWithdrawalQuestion.withdrawalAmount.toString()
        )
        // Both callbacks hide the loader first, so it never stays on screen after the call ends.
        smsWithdrawalWsBadRepository.getSmsWithdrawalControl(requestParameters).execute(
            { controlWds ->
                getView().hideLoader()
                // A missing phone number is passed on as an empty string, never as null.
                getView().navigateToSmsConfirmation(
                    controlWds.phoneNumber ?: "",
                    smsWithdrawalQuestion
                )
            },
            { throwable ->
                getView().hideLoader()
                handleError(throwable)
            }
        )
    }

    /**
     * This method builds the sums from the minimum to the maximum amount, stepping by the threshold, and shows them
     * @param withdrawalMinAmount: The minimum withdrawal amount
     * @param amountThreshold: The threshold defined for the values
     * @param amountMaxWithdrawal: The maximum withdrawal amount
     */

    override fun initAmounts(
        withdrawalMinAmount: Int,
        amountThreshold: Int,
        amountMaxWithdrawal: Int
    ) {
        // amountThreshold must be positive, or step throws IllegalArgumentException. For example,
        // 20..100 step 20 gives 20, 40, 60, 80, 100. With 20..90 step 20 the list stops at 80, so
        // the maximum is left out. If min > max the list is empty.
        val amounts = (withdrawalMinAmount..amountMaxWithdrawal step amountThreshold)
        getView().showAmounts(amounts)
    }

    /**
     * If the [SmsWithdrawalQuestion] is valid, i.e its withdrawal amount is different than 0, keeps
     * the question and requests the withdrawal control
     * else, it alerts the UI that the user did not enter a valid input
     */
    override fun submitQuestion(smsWithdrawalQuestion: SmsWithdrawalQuestion) {
        // Only a zero amount is rejected here. Any other value, negatives included, goes on to the
        // request.
        if (smsWithdrawalQuestion.withdrawalAmount == 0)
            getView().showError()
        else {
            // Stored before the request, because requestSmsWithdrawal and its success callback
            // read this field.
            this.smsWithdrawalQuestion = smsWithdrawalQuestion
            requestSmsWithdrawal()
        }
    }

    override fun loadSettings() {
        tagManager.tagPage("RetraitSMS_application_Pageload_retraitsmschoixmontant")
    }

    /**
     * Method to redirect the user using the sms wings to an unauthorized dialog window.
     * If the user has the permission, then the latter gets redirected to the dialog window where he can select
     * the sum to withdraw.
     * @param displayAmounts : Boolean value to check if the user has the permission to use this service or not
     */
    override fun updateAmountsDisplay(displayAmounts: Boolean) {
        if (displayAmounts)
            getView().showAmountSelectionDialog()
        else
            getView().showUnauthorizedDialog()
    }
}
