package fr.lantabex.pulsar.sdk.domain.model.securpass

/**
 * Where the user's Securpass (strong authentication) stands.
 */
enum class SecurPassEnrolmentStatus {
    UNKNOWN,
    NOT_ENROLLED,
    ENROLLED_LOCALLY,
    ENROLLED_ON_OTHER_DEVICE
}
