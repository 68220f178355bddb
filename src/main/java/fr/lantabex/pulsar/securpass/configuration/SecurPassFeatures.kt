package fr.lantabex.pulsar.securpass.configuration

/** The features of the Securpass module that the host turns on (PulsarFeaturesInit, brand setup). */
enum class SecurPassFeatures {
    SECURPASS_FRAUD_UPDATE_PASSWORD_BUTTON,
    SECURPASS_REQUIRE_VISUAL_ID,
    SECURPASS_SETTING_ENABLED,
    SECURPASS_AGENCY_INVITATION
}
