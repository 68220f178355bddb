package fr.lantabex.pulsar.sdk.domain.model.amount

/**
 * An amount of money: its value in units of [currency] (an ISO code).
 */
data class Amount(val amount: Double, val currency: String = "EUR")
