/*
 * Holds the display values of a transaction category: a name, a numeric id and a colour.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.transaction

import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionCategoryUIModel(
        val name: StringFactory,
        val id: Int,
        val color: ColorFactory
)
