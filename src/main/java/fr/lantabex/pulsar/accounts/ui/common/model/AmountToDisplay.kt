/*
 * The formatted variant of AmountUIModel, pairing a message with an optional color; the secondary
 * constructor wraps plain text.
 */
package fr.lantabex.pulsar.accounts.ui.common.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

data class AmountToDisplay(
    val amountMessage: StringFactory,
    val amountColor: Int? = null
) : AmountUIModel(amountMessage, amountColor) {
    constructor(text: String, color: Int?) : this(stringFactoryOf(text), color)
}
