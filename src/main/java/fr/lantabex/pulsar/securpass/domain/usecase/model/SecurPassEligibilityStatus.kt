package fr.lantabex.pulsar.securpass.domain.usecase.model

/**
 * Whether the user may enrol, as one value: eligible, or what is missing (the phone number, the
 * card, both), or undefined when the server says neither.
 */
enum class SecurPassEligibilityStatus {
    ELIGIBLE,
    PHONE_NUMBER_IS_MISSING,
    CARD_IS_MISSING,
    PHONE_NUMBER_AND_CARD_MISSING,
    UNDEFINED;

    /** The same as the server's eligibility and ineligibility reasons. */
    fun toEligibility(): SecurpassEligibility = when (this) {
        ELIGIBLE -> SecurpassEligibility(true, emptyList())
        PHONE_NUMBER_IS_MISSING -> SecurpassEligibility(false, listOf(IneligibleReasonType.NO_PHONE))
        CARD_IS_MISSING -> SecurpassEligibility(false, listOf(IneligibleReasonType.NO_CREDIT_CARD))
        PHONE_NUMBER_AND_CARD_MISSING -> SecurpassEligibility(false, listOf(IneligibleReasonType.NO_CREDIT_CARD, IneligibleReasonType.NO_PHONE))
        UNDEFINED -> SecurpassEligibility(false, emptyList())
    }

    companion object {
        /** The status of that name; UNDEFINED for a name that none has. */
        fun fromName(name: String): SecurPassEligibilityStatus = entries.firstOrNull { it.name == name } ?: UNDEFINED
    }
}

/**
 * The enrolment states that the developer mock offers, each with the enrolment state it stands for.
 */
enum class SecurPassEnrolmentStatusForMock(val enrolmentStatus: EnrolmentInformationType) {
    UNKNOWN(EnrolmentInformationType.UNKNOWN),
    NOT_ENROLLED(EnrolmentInformationType.NOT_ENROLLED),
    ENROLLED_LOCALLY(EnrolmentInformationType.ACTIVATED_STATUS),
    ENROLLED_ON_OTHER_DEVICE(EnrolmentInformationType.ACTIVATED_STATUS),
    ON_VALIDATION(EnrolmentInformationType.IN_PROGRESS_STATUS),
    BLOCKED_STATUS(EnrolmentInformationType.BLOCKED_STATUS),
    TEMPORARY_LOCKED_STATUS(EnrolmentInformationType.TEMPORARY_BLOCKED_STATUS);

    companion object {
        /** The mock state of that name, or the first one standing for the enrolment state of that name; UNKNOWN else. */
        fun fromName(name: String): SecurPassEnrolmentStatusForMock =
            entries.firstOrNull { it.name == name } ?: entries.firstOrNull { it.enrolmentStatus.name == name } ?: UNKNOWN
    }
}
