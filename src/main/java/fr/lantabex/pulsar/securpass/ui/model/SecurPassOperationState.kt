package fr.lantabex.pulsar.securpass.ui.model

/**
 * How an operation to confirm ended, as its result screen shows it.
 */
enum class SecurPassOperationState {
    REFUSED
}
