/*
 * Formats money with one shared default-locale DecimalFormat that uses a space for grouping and at
 * most two decimals, adding the currency after a non-breaking space.
 */
package fr.lantabex.pulsar.ui.utils.formatter

import java.text.DecimalFormat
import java.text.NumberFormat

object AmountFormatter {

    private val formatter: DecimalFormat = (NumberFormat.getInstance() as DecimalFormat).apply {
        decimalFormatSymbols = decimalFormatSymbols.apply {
            groupingSeparator = 0x20.toChar()
        }
        maximumFractionDigits = 2
    }

    fun formatAmount(amount: Int, currency: String = "€") = formatter.run {
        minimumFractionDigits = 0
        format(amount) + "\u00a0$currency"
    }

    fun formatDecimal(amount: Double, currency: String = "€") = formatter.run {
        // Whole values get no decimals and others get exactly two, so 12.0 shows as 12 and 12.5 as
        // 12.50, using the locale's decimal mark.
        minimumFractionDigits = if (amount * 100 % 100 == 0.0) 0 else 2
        "${format(amount)}\u00a0$currency"
    }

}
