/*
 * Pairs the enrolment screen's view with its presenter: the presenter drives the view through show
 * methods for the enrolment's steps, from risk assessment to success, and for loading, error and
 * ineligibility. The presenter takes the text of the received SMS and answers whether the user may
 * leave.
 */
package fr.lantabex.pulsar.securpass.ui.enrolment

import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassAuthenticationFactorType
import fr.lantabex.pulsar.securpass.domain.usecase.model.EligibilityType

interface EnrolmentContract {

    interface View : BaseView<Presenter> {
        fun showLoading()
        fun hideLoading()
        fun showAlreadyEnrolled()
        fun showNotEligible()
        fun showError(error: Throwable)
        fun showRiskAssessment()
        fun onRiskAssessmentCompleted()
        fun showFriendlyName(eligibilityType: EligibilityType)
        fun showVerifyCard()
        fun startSmsRetriever()
        fun showSmsOtp(isInvitedFromAgency: Boolean)
        fun showPinCreation()
        /**
         * pinError may be null, as PinCreation's is the first time it is shown.
         */
        fun showPinCreationRetry(pinError: Throwable?)
        fun showPinConfirmation()
        fun showBiometric(biometricType: SecurPassAuthenticationFactorType)
        fun showSuccess(successType: EnrolmentOriginType?)
    }

    interface Presenter : BasePresenter<View> {
        /** The SMS that should bring the activation code. */
        fun submitSmsCode(message: String)
        fun canBeCancelled(): Boolean
    }
}
