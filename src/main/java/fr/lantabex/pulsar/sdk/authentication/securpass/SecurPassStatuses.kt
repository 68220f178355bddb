package fr.lantabex.pulsar.sdk.authentication.securpass

/**
 * Whether operations are validated with Securpass on this device (INBAND) or otherwise.
 */
enum class SecurPassInbandStatus {
    INBAND, OTHER;

    /** The name that web pages receive. */
    fun value(): String = name
}

/**
 * How a Securpass enrolment can be recovered on this device.
 */
enum class SecurPassReEnrolmentStatus { REINSTALLATION, TRANSFER_FROM_OTHER_DEVICE, NOT_AVAILABLE }
