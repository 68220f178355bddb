/*
 * Stands in for the state use case with in-memory flags: each getter wraps the current field value
 * in a Single, and the setters change what later calls emit. Eligibility is rebuilt on each call
 * from the phone and credit card flags. The defaults describe an eligible user who is not enrolled
 * on this device and has UNKNOWN status.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.state

import fr.lantabex.pulsar.securpass.domain.usecase.model.EnrolmentInformationType
import fr.lantabex.pulsar.securpass.domain.usecase.model.IneligibleReasonType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurpassEligibility

import io.reactivex.Single

class MockSecurPassStateUseCase : SecurPassStateUseCase {

    private var enrolledOnThisDevice = false
    private var hasReachMaxSecurpassPermitted = false
    private var securpassStatus = EnrolmentInformationType.UNKNOWN
    private var hasPhone = true
    private var hasCreditCard = true

    /**
     * Single.just captures the status when this is called, so a later setSecurpassStatus does not
     * change a Single that was already returned.
     */
    override fun getSecurpassStatus(): Single<EnrolmentInformationType> =
        Single.just(securpassStatus)

    /**
     * The user is eligible only when no reason is collected; with neither a credit card nor a
     * phone, both reasons are listed, credit card first.
     */
    override fun getSecurpassEligibility(): Single<SecurpassEligibility> {
        val reasons = mutableListOf<IneligibleReasonType>()
        if (!hasCreditCard) reasons.add(IneligibleReasonType.NO_CREDIT_CARD)
        if (!hasPhone) reasons.add(IneligibleReasonType.NO_PHONE)
        return Single.just(
            SecurpassEligibility(
                reasons.isEmpty(),
                reasons,
            )
        )
    }

    override fun isEnrolledOnThisDevice(): Single<Boolean> = Single.just(enrolledOnThisDevice)

    override fun hasReachMaxSecurpassPermitted(): Single<Boolean> =
        Single.just(hasReachMaxSecurpassPermitted)

    fun setHasReachMaxSecurpassPermitted(value: Boolean) {
        hasReachMaxSecurpassPermitted = value
    }

    fun setSecurpassStatus(status: EnrolmentInformationType) {
        securpassStatus = status
    }

    fun setHasPhone(value: Boolean) {
        hasPhone = value
    }

    fun setHasCreditCard(value: Boolean) {
        hasCreditCard = value
    }

    fun setEnrolledOnThisDevice(enrolled: Boolean) {
        enrolledOnThisDevice = enrolled
    }
}
