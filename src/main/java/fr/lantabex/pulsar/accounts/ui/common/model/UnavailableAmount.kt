/*
 * The AmountUIModel variant for an amount that can't be shown. Its fields are private, so callers
 * read the base message and color.
 */
package fr.lantabex.pulsar.accounts.ui.common.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

data class UnavailableAmount(
    private val unavailableMessage: StringFactory,
    private val unavailableColor: Int?
) : AmountUIModel(unavailableMessage, unavailableColor) {

    constructor(
        text: String = "",
        color: Int? = null
    ) : this(stringFactoryOf(text), color)
}
