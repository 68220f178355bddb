package fr.lantabex.pulsar.accountssdk.domain.model

/**
 * One VAT rate of a transaction: the rate, the VAT it gives and the amount it applies to.
 */
data class VatData(val rate: Double, val vatAmount: Double, val taxableAmount: Double)
