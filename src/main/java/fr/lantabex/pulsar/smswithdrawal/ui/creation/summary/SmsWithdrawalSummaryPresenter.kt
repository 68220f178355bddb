/*
 * Drives the SMS withdrawal summary screen: it sends analytics tags, and when the user confirms it
 * either sends them to another screen or asks the repository to create the withdrawal. Both
 * network calls go through execute, which comes from AbstractPresenterRed and takes a success
 * callback and a failure callback. Each call shows the view's loader first. Both callbacks hide
 * the loader before passing on the result or handing the error to handleError.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.summary

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalQuestionRequest
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.smswithdrawal.configuration.SmsWithdrawalFeatures
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalPreferencesWrapper

internal class SmsWithdrawalSummaryPresenter(
    scheduler: SchedulerProvider,
    private val tagManager: TagManager,
    private val userPreferences: SmsWithdrawalPreferencesWrapper,
    private val smsWithdrawalWsBadRepository: SmsWithdrawalWsBadRepository,
    private val pulsarConfiguration: PulsarConfiguration
) : AbstractPresenterRed<SmsWithdrawalSummaryContract.View>(scheduler),
    SmsWithdrawalSummaryContract.Presenter {

    /**
     * Only sends the page-load tag for the summary screen. Despite its name, it loads no data.
     */
    override fun loadAccountDetails() {
        tagManager.sendTag("RetraitSMS_application_Pageload_retraitsmsrecapitulatif")
    }

    override fun onPhoneNumberSaved() {
        requireView().showLoader()
        // Fetches the withdrawal init data and gives the result unchanged to openRecap. A failure
        // hides the loader and goes to handleError.
        execute(
            smsWithdrawalWsBadRepository.getSmsWithdrawalInit(),
            {
                requireView().hideLoader()
                requireView().openRecap(it)
            },
            {
                requireView().hideLoader()
                handleError(
                    it
                )
            }
        )
    }


    /**
     * Called only from confirmQuestion, and only once the EULA has been accepted. The request
     * carries the account number and the amount as text, built with toString.
     */
    private fun requestSmsWithdrawalCreation(question: SmsWithdrawalQuestion) {
        requireView().showLoader()
        execute(
            smsWithdrawalWsBadRepository.getSmsWithdrawalCreate(
                SmsWithdrawalQuestionRequest(
                    question.accountNumber,
                    question.withdrawalAmount.toString()
                )
            ),
            {
                requireView().hideLoader()
                // A null phone number from the response reaches the view as an empty string, so
                // onPhoneNumberReceived always gets a non-null value.
                requireView().onPhoneNumberReceived(it.phoneNumber.orEmpty())
            },
            {
                requireView().hideLoader()
                handleError(it)
            }
        )
    }

    override fun confirmQuestion(smsWithdrawalQuestion: SmsWithdrawalQuestion) {
        tagManager.sendTag("RetraitSMS_application_Clickevent_retraitsmsrecapitulatif_confirmerretraitsms")

        // The withdrawal is only requested once the user preferences allow it
        when {
            !userPreferences.hasAcceptedEula() -> {
                // When the EULA is not accepted, the activation feature flag picks the next
                // screen. Neither branch creates a withdrawal.
                if (pulsarConfiguration.isFeatureEnabled(SmsWithdrawalFeatures.SMS_WITHDRAWAL_ACTIVATION)) {
                    requireView().openQuestionDetails()
                } else {
                    requireView().openConfirmation()
                }
            }

            else -> {
                requestSmsWithdrawalCreation(smsWithdrawalQuestion)
            }
        }
    }
}
