/*
 * A card-number field that formats its input through a CardNumberFormatter created on first
 * access. It exposes the number with separators removed and sets FORMAT_LENGTH to 25.
 */
package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.util.AttributeSet
import fr.lantabex.pulsar.transfer.ui.utils.formatter.CardNumberFormatter

open class CardNumberCancellableEditText(context: Context, attributeSet: AttributeSet) : SpecialFormatCancellableEditText(context, attributeSet) {

    private var cardNumberFormatter: CardNumberFormatter? = null
    /**
     * The formatter is created once and reused by every later access.
     */
    override val specialFormatter: CardNumberFormatter
        get() = cardNumberFormatter ?: CardNumberFormatter().also { cardNumberFormatter = it }

    override val FORMAT_LENGTH: Int by lazy {
        25
    }

    val cardNumber: String
        get() = specialFormatter.stripSeparators()

}
