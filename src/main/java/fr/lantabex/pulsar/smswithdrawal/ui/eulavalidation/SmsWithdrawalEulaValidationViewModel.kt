/*
 * Drives the SMS withdrawal EULA screen on top of EulaBaseViewModel, which receives the PDF path
 * and the EULA parameter key. The screen reports its mode through onValidationTypeSelected, and
 * onBackClicked later reads that stored mode to pick a navigation effect. Activation cancels
 * through the Bapi repository before emitting approval. Creation submits the question, then
 * fetches init data, then records EULA acceptance, before emitting success. Each remote step
 * awaits an Rx call in order, and any failure emits an error effect instead.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.eula.EulaBaseViewModel
import fr.lantabex.pulsar.sdk.eula.EulaEffect
import fr.lantabex.pulsar.sdk.eula.EulaResponse
import fr.lantabex.pulsar.sdk.eula.EulaState
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.emitState
import fr.lantabex.pulsar.sdk.ui.mvi.pure
import fr.lantabex.pulsar.sdk.ui.mvi.safe
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalQuestionRequest
import fr.lantabex.pulsar.smswithdrawal.configuration.SmsWithdrawalParams
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalBapiRepository
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalWsBadRepository
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalPreferencesWrapper
import kotlinx.coroutines.rx3.await

internal class SmsWithdrawalEulaValidationViewModel(
    dispatcherProvider: DispatcherProvider,
    pulsarConfiguration: PulsarConfiguration,
    fileDownloader: FileDownloader,
    private val tagManager: TagManager,
    private val smsWithdrawalBapiRepository: SmsWithdrawalBapiRepository,
    private val smsWithdrawalWsBadRepository: SmsWithdrawalWsBadRepository,
    private val smsWithdrawalPreferencesWrapper: SmsWithdrawalPreferencesWrapper
) : EulaBaseViewModel(
    dispatcherProvider,
    pulsarConfiguration,
    fileDownloader,
    EULA_PATH,
    SmsWithdrawalParams.SMS_WITHDRAWAL_EULA
) {

    /**
     * Stays Display until onValidationTypeSelected runs, so calling onBackClicked earlier behaves
     * as a plain back.
     */
    private var validationType: SmsWithdrawalEulaValidationTypeEnum = SmsWithdrawalEulaValidationTypeEnum.Display

    override fun sendActivation() {
        safe({
            emitState(EulaState.Loading)
            // Approval is emitted only after this cancel call completes; if it throws,
            // OnSubscriptionError is emitted instead.
            smsWithdrawalBapiRepository.cancel().await()
            emitEffect(EulaEffect.OnActivationSuccess(EulaResponse.APPROVAL))
        }, {
            emitEffect(SmsWithdrawalEulaValidationEffect.OnSubscriptionError)
        })
    }

    fun onValidationTypeSelected(validationType: SmsWithdrawalEulaValidationTypeEnum) {
        // The page-load tag fires on every selection, including repeats of the same type.
        tagManager.trackEvent(CGU_PAGE_TAGUING)
        this.validationType = validationType
    }

    fun onBackClicked() {
        pure({
            // Only Activation leads home; Display, Creation and SetPin all emit OnBackClicked.
            if (validationType == SmsWithdrawalEulaValidationTypeEnum.Activation) {
                emitEffect(SmsWithdrawalEulaValidationEffect.OnGoToHome)
            } else {
                emitEffect(SmsWithdrawalEulaValidationEffect.OnBackClicked)
            }
        })
    }

    fun onCreateClicked(smsWithdrawalQuestion: SmsWithdrawalQuestion) {
        safe({
            emitState(EulaState.Loading)
            // The amount travels as text built with toString.
            val creationRequest = SmsWithdrawalQuestionRequest(smsWithdrawalQuestion.accountNumber, smsWithdrawalQuestion.withdrawalAmount.toString())
            val creation = smsWithdrawalWsBadRepository.getSmsWithdrawalCreate(creationRequest).await()
            // Init is requested only after creation returns, because both results feed the success
            // effect.
            val init = smsWithdrawalWsBadRepository.getSmsWithdrawalInit().await()
            // Acceptance is stored only when both calls succeed, so a failed creation leaves the
            // EULA unaccepted.
            smsWithdrawalPreferencesWrapper.acceptEula()
            // A null phone number is passed on as an empty string.
            emitEffect(SmsWithdrawalEulaValidationEffect.OnCreationSuccess(init, creation.phoneNumber.orEmpty()))
        }, {
            emitEffect(SmsWithdrawalEulaValidationEffect.OnCreationError)
        })
    }

    companion object {
        private const val CGU_PAGE_TAGUING = "RetraitSMS_application_Pageload_retraitsmscgu"
        private const val EULA_PATH = "documents/retrait_SMS_CGU.pdf"
    }
}
