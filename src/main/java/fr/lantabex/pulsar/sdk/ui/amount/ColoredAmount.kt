/*
 * Pairs an Amount with how a balance displays it. The text is formatted again by MainCurrencyUtils
 * on every read of formattedAmount, and the colour is picked from the sign.
 */
package fr.lantabex.pulsar.sdk.ui.amount

import android.content.Context
import android.graphics.Color
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.MainCurrencyUtils
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

/**
 * An amount as a balance shows it: formatted with its currency, red when negative.
 */
class ColoredAmount(val amount: Amount) {

    val formattedAmount: StringFactory
        get() = MainCurrencyUtils.formatAmount(amount.amount, amount.currency).toStringFactory()

    /**
     * Only a strictly negative amount gets NEGATIVE: -0.01 is coloured, while 0 gets the primary
     * text colour.
     */
    fun getColor(context: Context): Int =
        if (amount.amount < 0) NEGATIVE else context.getColor(android.R.color.primary_text_light)

    private companion object {
        val NEGATIVE = Color.rgb(0xC6, 0x28, 0x28)
    }
}
