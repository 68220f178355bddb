/*
 * Turns a domain amount into the text and color resource shown in account rows. The text is the
 * signed, currency-formatted amount, and the color follows the sign of the amount.
 */
package fr.lantabex.pulsar.transfer.ui.common

import fr.lantabex.pulsar.sdk.utils.MainCurrencyUtils
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Amount

data class AmountUIModel(
        val value: String,
        val color: Int
) {

    companion object {
        fun fromAmount(amount: Amount): AmountUIModel =
                AmountUIModel(
                        if (!amount.amount.isNaN() && amount.currency.isNotEmpty()) {
                            MainCurrencyUtils.formatSignedAmount(amount.amount, amount.currency)
                        } else {
                            ""
                        },
                        when {
                            // NaN is neither above nor below zero, so it falls to the neutral
                            // color, as zero does. For example, -12.5 gives the error color.
                            amount.amount > 0.0 -> R.color.success
                            amount.amount < 0.0 -> R.color.error
                            else -> R.color.g1
                        }
                )
    }
}
