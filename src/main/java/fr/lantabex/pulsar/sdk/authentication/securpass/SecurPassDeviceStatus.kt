/*
 * Lists where SecurPass enrollment stands. isEnrolled is true for either enrolled state, whichever
 * device holds it.
 */
package fr.lantabex.pulsar.sdk.authentication.securpass

enum class SecurPassDeviceStatus {
    ENROLLED_ON_DEVICE,
    ENROLLED_OTHER_DEVICE,
    NOT_AVAILABLE;

    val isEnrolled: Boolean
        get() = this == ENROLLED_OTHER_DEVICE || this == ENROLLED_ON_DEVICE
}
