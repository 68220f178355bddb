/*
 * Drives the enrolment screen: start shows loading, stores whether the SMS permission is granted,
 * then fetches the enrolment status. From that status it shows already-enrolled or not-eligible,
 * or it subscribes to the use case's stream of enrolment states. Each state is rendered on the UI
 * scheduler together with the state rendered before it, so the view can tell a PIN retry from a
 * first attempt. The status and permissionGranted fields are filled before the stream starts and
 * are read while rendering, and stop disposes that stream.
 */
package fr.lantabex.pulsar.securpass.ui.enrolment

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.sms.extractOtpCode
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.configuration.SecurPassCustomTags
import fr.lantabex.pulsar.securpass.configuration.isAgencyInvitationEnabled
import fr.lantabex.pulsar.securpass.configuration.toModuleConfiguration
import fr.lantabex.pulsar.securpass.configuration.trackError
import fr.lantabex.pulsar.securpass.data.sdk.permission.SecurPassPermissionController
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.EnrolmentState
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.SecurPassEnrolmentUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.model.EligibilityType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassCancelationDelegate
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.disposables.Disposable

class EnrolmentPresenter(
    scheduler: SchedulerProvider,
    private val enrolmentUseCase: SecurPassEnrolmentUseCase,
    private val stateUseCase: SecurPassStateUseCase,
    private val securPassPermissionController: SecurPassPermissionController,
    private val pulsarConfiguration: PulsarConfiguration,
    private val enrolmentOriginType: EnrolmentOriginType,
    private val tagManager: TagManager,
    private val isFromOnBoarding: Boolean,
    private val mandatoryHelper: SecurPassCancelationDelegate
) : AbstractPresenter<EnrolmentContract.View>(scheduler), EnrolmentContract.Presenter {

    /**
     * Kept apart from the base class subscriptions so that stop can dispose the enrolment stream
     * itself.
     */
    private var enrolmentDisposable: Disposable? = null
    /**
     * Set in startEnrolment and null until then; renderState falls back to UNDEFINED eligibility
     * and false agency invitation, and canBeCancelled passes a null eligibility.
     */
    private var status: SecurPassStatus? = null
    /**
     * Filled by checkPermission before the status is fetched; renderState reads it to decide
     * whether to start the SMS retriever.
     */
    private var permissionGranted = false

    /**
     * Stores the permission result and then drops the Boolean, so the check can be chained with
     * andThen.
     */
    private fun checkPermission(): Completable = securPassPermissionController.isSmsPermissionGranted()
        .doOnSuccess { permissionGranted = it }
        .ignoreElement()

    /**
     * previousState lives in this closure, so each new subscription starts with no previous state,
     * and the stream opens at RiskAssessment.
     */
    private fun subscribeToEnrolment(invitedFromAgency: Boolean) {
        var previousState: EnrolmentState? = null
        enrolmentDisposable = enrolmentUseCase.observeEnrolment(
            enrolmentOriginType = enrolmentOriginType,
            invitedFromAgency = invitedFromAgency,
            startState = EnrolmentState.RiskAssessment,
        ).observeOn(getSchedulerProvider().ui())
            .subscribe {
                // Rendering happens before previousState is updated, so renderState sees the state
                // shown just before this one, for example PinConfirmation followed by PinCreation.
                renderState(it, previousState)
                previousState = it
            }
    }

    /**
     * The status is stored before subscribing because rendering FriendlyName and SmsOtp reads it.
     */
    private fun startEnrolment(status: SecurPassStatus) {
        getView().hideLoading()
        this.status = status
        subscribeToEnrolment(status.isInvitedFromAgency)
    }

    private fun renderState(currentState: EnrolmentState, previousState: EnrolmentState?) = when (currentState) {
        EnrolmentState.RiskAssessment -> {
            getView().showRiskAssessment()
            // The view gets onRiskAssessmentCompleted only once the assessRisk completable
            // completes.
            subscribeCompletable(enrolmentUseCase.assessRisk(), { getView().onRiskAssessmentCompleted() })
        }

        EnrolmentState.FriendlyName -> getView().showFriendlyName((status?.eligibilityType ?: EligibilityType.UNDEFINED))

        EnrolmentState.VerifyCard -> getView().showVerifyCard()

        EnrolmentState.SmsOtp -> {
            // The retriever starts only when the SMS permission was granted; the OTP screen is
            // shown either way.
            if (permissionGranted) {
                getView().startSmsRetriever()
            }
            getView().showSmsOtp(status?.isInvitedFromAgency.orFalse())
        }

        is EnrolmentState.PinCreation -> {
            // Arriving from PinConfirmation means the confirmation did not match, so the retry
            // screen is shown with the state's pinError.
            if (previousState == EnrolmentState.PinConfirmation) {
                getView().showPinCreationRetry(currentState.pinError)
            } else {
                getView().showPinCreation()
            }
        }

        EnrolmentState.PinConfirmation -> getView().showPinConfirmation()

        is EnrolmentState.Biometric -> getView().showBiometric(currentState.biometricType)

        is EnrolmentState.Success -> getView().showSuccess(currentState.successType)

        EnrolmentState.EnrolmentValidation -> {
            // Not handled here
        }

        is EnrolmentState.Interstitial,
        EnrolmentState.Later -> {
            // No Op
        }
    }

    private fun startAuthenticated() {
        // The status is fetched only after the permission check completes, and an error from
        // either step reaches the error callback below.
        val single = checkPermission().andThen(stateUseCase.fetchStatus())
        subscribeSingle(single, {
            when {
                // This check comes first, so an already enrolled user sees that screen even when
                // also eligible.
                it.isAlreadyEnrolled(pulsarConfiguration.toModuleConfiguration()) -> {
                    getView().showAlreadyEnrolled()
                }

                // A user who is not eligible can still enrol through an agency invitation, but
                // only when the configuration enables agency invitations.
                it.isEligible() || (isAgencyInvitationEnabled(pulsarConfiguration) && it.isInvitedFromAgency) -> {
                    startEnrolment(it)
                }

                else -> getView().showNotEligible()
            }
        }, {
            // The error is tracked before it is shown.
            tagManager.trackError(
                "securpass_application_Pageload_autre_erreur",
                SecurPassCustomTags.ErrorType.fromThrowable(it)
            )
            getView().showError(it)
        })
    }

    override fun submitSmsCode(message: String) {
        // A null extraction becomes an empty string, so a message without a code goes to
        // onSmsCodeNotFound.
        val code = message.extractOtpCode().orEmpty()
        if (code.isNotEmpty()) {
            enrolmentUseCase.validateSmsCode(code)
        } else {
            enrolmentUseCase.onSmsCodeNotFound()
        }
    }

    /**
     * Before the status has loaded, the eligibility passed here is null.
     */
    override fun canBeCancelled(): Boolean =
        mandatoryHelper.isCancelable(isFromOnBoarding, status?.eligibilityType, enrolmentOriginType)

    override fun start() {
        super<AbstractPresenter>.start()
        // Loading stays visible until startEnrolment hides it or another screen replaces it.
        getView().showLoading()
        startAuthenticated()
    }

    override fun stop() {
        // The enrolment stream is disposed before the base presenter stops.
        enrolmentDisposable?.dispose()
        super<AbstractPresenter>.stop()
    }
}
