package fr.lantabex.pulsar.transfer.domain.model.epi

/** A payment means of the Wero wallet: the account [iban] that it pays from. */
data class PaymentMean(
    val paymentMeansId: String,
    val iban: String
)
