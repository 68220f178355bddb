package fr.lantabex.pulsar.sdk.domain.model.securpass

/**
 * Where a Securpass process starts from: no operation, or the validation of an operation sent to
 * this device (out-of-band). Screens pass it to each other by its ordinal.
 */
enum class ProcessContextType {
    UNKNOWN,
    USAGE_OUTBAND
}
