package fr.lantabex.pulsar.securpass.domain.usecase.model

/**
 * Securpass eligibility information
 *
 * @property isEligible eligibility indicator (true if eligible, false otherwise)
 * @property ineligibleReasonTypes List of ineligible reason types
 */
data class SecurpassEligibility(
    val isEligible: Boolean,
    val ineligibleReasonTypes: List<IneligibleReasonType>
) {
    /**
     * These flags turn false only when the matching reason is listed, even when isEligible is
     * false.
     */
    val hasCreditCard: Boolean
        get() = !ineligibleReasonTypes.contains(IneligibleReasonType.NO_CREDIT_CARD)

    val hasPhone: Boolean
        get() = !ineligibleReasonTypes.contains(IneligibleReasonType.NO_PHONE)

}
