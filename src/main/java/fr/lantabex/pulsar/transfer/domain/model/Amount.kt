package fr.lantabex.pulsar.transfer.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.utils.MainCurrencyUtils

/**
 * Not a data class, so two Amounts are equal only when they are the same instance.
 */
class Amount (
    val amount: Double = 0.0,
    val currency: String = "EUR") {

    /** "1 234,50 €"; an amount without currency reads in euros. */
    fun formatted(): String = MainCurrencyUtils.formatAmount(amount, currency.ifEmpty { "EUR" })

    /** "1234,50", as the amount field shows it. */
    fun formattedWithoutCurrency(): String = MainCurrencyUtils.formatDecimal(amount)

    companion object {
        /** The amount that the bank sent, zero euros when it sent none. */
        fun fromDto(dto: AmountBapi?) = Amount(dto?.value ?: 0.0, dto?.currencyCode.orEmpty())
    }
}
