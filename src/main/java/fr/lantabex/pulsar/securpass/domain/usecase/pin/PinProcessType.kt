package fr.lantabex.pulsar.securpass.domain.usecase.pin

/**
 * What a Securpass code entry is for: the validation of a pending operation.
 */
enum class PinProcessType {
    VALIDATION
}
