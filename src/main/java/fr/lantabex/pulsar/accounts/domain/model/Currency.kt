/*
 * The supported currencies, each with its code and display symbol.
 */
package fr.lantabex.pulsar.accounts.domain.model

enum class Currency(val code: String, val symbol: String) {

    EUR("EUR", "€"),
    USD("USD", "$"),
    GBP("GBP", "£");

    companion object {

        /**
         * Returns null for any code except EUR, USD or GBP.
         */
        fun fromCode(code: String): Currency? = findCurrency(code)
    }
}
