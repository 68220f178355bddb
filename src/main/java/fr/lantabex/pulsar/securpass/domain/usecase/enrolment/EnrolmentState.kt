package fr.lantabex.pulsar.securpass.domain.usecase.enrolment

import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassAuthenticationFactorType

/**
 * The steps of a Securpass enrolment, as SecurPassEnrolmentUseCase.observeEnrolment emits them.
 */
sealed class EnrolmentState {
    class Interstitial : EnrolmentState()
    object Later : EnrolmentState()
    object RiskAssessment : EnrolmentState()
    object FriendlyName : EnrolmentState()
    object VerifyCard : EnrolmentState()
    object SmsOtp : EnrolmentState()

    /** [pinError]: why the PIN typed before was refused, null the first time. */
    data class PinCreation(val pinError: Throwable? = null) : EnrolmentState()
    object PinConfirmation : EnrolmentState()
    data class Biometric(val biometricType: SecurPassAuthenticationFactorType) : EnrolmentState()
    object EnrolmentValidation : EnrolmentState()

    /** [successType]: why the enrolment ran; null when its steps were not observed. */
    data class Success(val successType: EnrolmentOriginType?) : EnrolmentState()
}
