/*
 * Formats amounts French-style with exactly two decimals. Output is either a plain decimal or a
 * currency amount with space-grouped thousands and the symbol after the number. Both formatters
 * are single shared instances, and each currency call first sets the currency.
 */
package fr.lantabex.pulsar.sdk.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object MainCurrencyUtils {

    private val decimalFormatter = NumberFormat.getNumberInstance(Locale.FRANCE) as DecimalFormat
    private val currencyFormatter = createCurrencyFormat()

    init {
        // The pattern gives two decimals and no grouping, so 3.14159 becomes "3,14".
        decimalFormatter.applyPattern("0.00")
    }

    fun formatSignedAmount(amount: Double, currencyCode: String): String {
        // Currency.getInstance throws IllegalArgumentException for an unknown code.
        currencyFormatter.currency = Currency.getInstance(currencyCode)
        // Only positive amounts get "+", so 1234.5 in EUR gives "+1 234,50 €". Zero gets no sign,
        // and negatives keep the formatter's minus.
        return if (amount > 0) {
            "+" + currencyFormatter.format(amount)
        } else {
            currencyFormatter.format(amount)
        }
    }

    fun formatAmount(amount: Double, currencyCode: String): String {
        currencyFormatter.currency = Currency.getInstance(currencyCode)
        return currencyFormatter.format(amount)
    }

    fun formatDecimal(amount: Double): String = decimalFormatter.format(amount)

    private fun createCurrencyFormat(): DecimalFormat {
        val symbols = DecimalFormatSymbols(Locale.FRANCE)
        symbols.groupingSeparator = ' '
        return DecimalFormat("###,###.## \u00a4", symbols).apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }
    }
}
