package fr.lantabex.pulsar.securpass.ui.onboarding.adapter

/** Why the Securpass onboarding shows: the entry that opened it. */
enum class SecurPassOnBoardingEntry {
    AUTOPROMO,
    AGENCY_INVITATION,
    DEFAULT,
    SECURPASS_ONLY,
    MARKETING_DIGITAL
}
