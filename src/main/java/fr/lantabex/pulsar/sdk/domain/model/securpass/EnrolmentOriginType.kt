package fr.lantabex.pulsar.sdk.domain.model.securpass

/**
 * Why a Securpass enrolment starts: a forgotten Securpass code enrols the device again.
 */
enum class EnrolmentOriginType {
    CODE_FORGOTTEN
}
