/*
 * Creates an SMS withdrawal through two chained calls: a create request built from the question,
 * then an init request whose result goes to the view along with the phone number from the create
 * response. The loader shown at the start stays visible across both calls and is hidden only when
 * init succeeds or when either call fails. EULA acceptance is stored only after init succeeds.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.eulaagreement

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalQuestionRequest
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalPreferencesWrapper

/**
 * The presenter of the SMS Wings Agreement use case.
 *
 * @param preferences the preferences in which the EULA acceptance is stored
 * @param repository the data source object, used for data communication
 */
internal class SmsWithdrawalEulaAgreementPresenter(
    scheduler: SchedulerProvider,
    private val preferences: SmsWithdrawalPreferencesWrapper,
    private val repository : SmsWithdrawalWsBadRepository
) : AbstractPresenterRed<SmsWithdrawalEulaAgreementContract.View>(scheduler),
    SmsWithdrawalEulaAgreementContract.Presenter {

override fun createWithdrawal(question: SmsWithdrawalQuestion) {
        getView().showLoading()
        // The amount is sent in its string form, so 40 becomes "40".
        val request = SmsWithdrawalQuestionRequest(
            question.accountNumber,
            question.withdrawalAmount.toString()
        )
        repository.getSmsWithdrawalCreate(request).execute(
            {
                // The loader is left showing here, because requestInit hides it. A null phone
                // number is passed on as "".
                requestInit(it.phoneNumber ?: "")
            },
            { throwable ->
                getView().hideLoading()
                handleError(throwable)
            }
        )
    }

    /**
     * Expects the loader to be already showing.
     */
    fun requestInit(phoneNumber: String) {
        repository.getSmsWithdrawalInit().execute(
            {
                val view = getView()
                view.hideLoading()
                // Stored before openNextStep, so the acceptance is saved before the activity
                // finishes. A failed create or init leaves it unsaved.
                preferences.acceptEula()
                view.openNextStep(it, phoneNumber)
            },
            { throwable ->
                getView().hideLoading()
                handleError(throwable)
            }
        )
    }
}
