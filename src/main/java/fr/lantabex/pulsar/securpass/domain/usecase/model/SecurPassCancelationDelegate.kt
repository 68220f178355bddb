package fr.lantabex.pulsar.securpass.domain.usecase.model

import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType

/**
 * Whether the user may leave an enrolment: the one that the onboarding asks for is mandatory.
 */
class SecurPassCancelationDelegate {
    fun isCancelable(isFromOnBoarding: Boolean, eligibilityType: EligibilityType?, enrolmentOriginType: EnrolmentOriginType): Boolean =
        !isFromOnBoarding
}
