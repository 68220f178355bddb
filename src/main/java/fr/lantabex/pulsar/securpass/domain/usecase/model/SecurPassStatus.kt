/*
 * Combines a user's enrolment state and eligibility and derives the flags that callers check. The
 * mapping extension reads the check-status response. The enrolment code sets the state, and only
 * when it means enrolled is the first Securpass identity's status code read to refine it into
 * active, pending or blocked. Eligibility comes from the first eligibility entry and falls back to
 * the shared not-eligible default.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.model

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurpassStatusBapi

/** The user's Securpass enrolment and whether the user may enrol. */
data class SecurPassStatus(
    val enrolmentInformationType: EnrolmentInformationType,
    val securpassEligibility: SecurpassEligibility,
    val eligibilityType: EligibilityType = EligibilityType.UNDEFINED
) {
    /** Unknown, and not eligible for no given reason. */
    constructor() : this(EnrolmentInformationType.UNKNOWN, empty)

    constructor(enrolmentStatus: EnrolmentInformationType, eligibilityStatus: SecurPassEligibilityStatus) :
        this(enrolmentStatus, eligibilityStatus.toEligibility())

    val enrolmentStatus: EnrolmentInformationType get() = enrolmentInformationType

    val eligibilityStatus: SecurPassEligibilityStatus
        get() = when {
            securpassEligibility.isEligible -> SecurPassEligibilityStatus.ELIGIBLE
            // Order matters: eligibility is checked first, then both missing, then each alone, so
            // an ineligible user with both card and phone gets UNDEFINED.
            !hasCard() && !hasPhoneNumber() -> SecurPassEligibilityStatus.PHONE_NUMBER_AND_CARD_MISSING
            !hasPhoneNumber() -> SecurPassEligibilityStatus.PHONE_NUMBER_IS_MISSING
            !hasCard() -> SecurPassEligibilityStatus.CARD_IS_MISSING
            else -> SecurPassEligibilityStatus.UNDEFINED
        }

    fun isEligible() = securpassEligibility.isEligible

    fun hasPhoneNumber() = securpassEligibility.hasPhone

    fun hasCard() = securpassEligibility.hasCreditCard

    val isInvitedFromAgency: Boolean get() = eligibilityType == EligibilityType.AGENCY_INVITATION

    /**
     * Delegates to isValidFor, which ignores the configuration and is true for ACTIVATED_STATUS
     * only.
     */
    fun isAlreadyEnrolled(configuration: ModuleConfiguration) = enrolmentInformationType.isValidFor(configuration)
}

/**
 * Extension to transform a SecurpassStatusBapi into {@link fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus}
 *
 * @return securpass status
 */
fun SecurpassStatusBapi.toSecurPassStatus(): SecurPassStatus =
    securPassCheckStatus?.let {
        val enrolmentEligibilityStatus = it.enrolmentEligibility?.eligibilityStatus?.firstOrNull()

        val eligibility = it.enrolmentInformation?.status?.code
        val enrolemntInformationType = EnrolmentInformationType.fromEnrolmentCode(eligibility)

        val activeStatus = it.securPass?.firstOrNull()?.identity?.status?.code

        // Example: enrolment code "0" with identity status "3" gives BLOCKED_STATUS, and with no
        // identity the null status gives UNKNOWN.
        val result = if (enrolemntInformationType == EnrolmentInformationType.ACTIVATED_STATUS) {
            EnrolmentInformationType.fromStatusCode(activeStatus)
        } else {
            enrolemntInformationType
        }
        // A missing eligibility entry yields the not-eligible default along with whatever
        // EligibilityType.fromCode returns for null.
        SecurPassStatus(result, enrolmentEligibilityStatus?.toEligibility() ?: empty,
            EligibilityType.fromCode(enrolmentEligibilityStatus?.eligibilityType?.code))
    } ?: SecurPassStatus(
        EnrolmentInformationType.UNKNOWN,
        empty
    )
