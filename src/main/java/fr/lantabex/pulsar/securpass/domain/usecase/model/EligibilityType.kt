package fr.lantabex.pulsar.securpass.domain.usecase.model

/**
 * Why the user may enrol, by the server's eligibility type code: an invitation from the agency;
 * UNDEFINED for any other code.
 */
enum class EligibilityType {
    AGENCY_INVITATION,
    UNDEFINED;

    companion object {
        fun fromCode(code: String?): EligibilityType = entries.firstOrNull { it.name == code } ?: UNDEFINED
    }
}
