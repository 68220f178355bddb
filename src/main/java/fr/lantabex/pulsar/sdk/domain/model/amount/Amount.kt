package fr.lantabex.pulsar.sdk.domain.model.amount

/**
 * An amount of money: its value in units of [currency] (an ISO code).
 */
data class Amount(val amount: Double, val currency: String = "EUR") {
    companion object {
        /** The amount of [amount] in [currency] (euros when none is given); none without an amount. */
        fun fromDoubleOrNull(amount: Double?, currency: String?): Amount? = amount?.let { Amount(it, currency ?: "EUR") }
    }
}
