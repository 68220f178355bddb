package fr.lantabex.pulsar.transfer.domain.model

/**
 * Not a data class, so two Amounts are equal only when they are the same instance.
 */
class Amount (
    val amount: Double = 0.0,
    val currency: String = "EUR")
