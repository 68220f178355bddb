/*
 * Turns a domain Amount into display text: the absolute value with exactly two French-style
 * decimals, then the currency symbol, with a sign added for nonzero values. The format functions
 * pair that text with a color chosen by sign.
 */
package fr.lantabex.pulsar.accounts.ui.common.model

import fr.lantabex.pulsar.accounts.domain.model.Amount
import java.text.NumberFormat
import java.util.Locale

fun Amount.format(positiveColor: Int?, negativeColor: Int?, zeroColor: Int?): AmountToDisplay =
    when (value.signum()) {
        -1 -> AmountToDisplay("-${formatValue()}", negativeColor)
        1 -> AmountToDisplay("+${formatValue()}", positiveColor)
        else -> AmountToDisplay(formatValue(), zeroColor)
    }

fun Amount.format(color: Int?) = format(color, color, color)

/**
 * Gives null for a zero amount, so callers can skip showing it.
 */
fun Amount.formatTextIfNotZero() = formatText().takeIf { value.signum() != 0 }

/**
 * Drops the sign through abs(), since callers prefix it; for example, -1234.5 becomes "1 234,50"
 * plus the symbol.
 */
fun Amount.formatValue() = "${numberFormat.format(value.abs())} ${currency.symbol}"

fun Amount.formatText(): String {
    return when (value.signum()) {
        -1 -> "-" + formatValue()
        1 -> "+" + formatValue()
        else -> formatValue()
    }
}

private val numberFormat = NumberFormat.getInstance(Locale.FRENCH).apply {
    maximumFractionDigits = 2
    minimumFractionDigits = 2
}
