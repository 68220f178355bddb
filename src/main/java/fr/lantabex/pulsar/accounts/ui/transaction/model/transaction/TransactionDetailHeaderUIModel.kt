/*
 * Holds the values for the top of a transaction detail screen: accounting date, amount, name,
 * numeric type and colour.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.transaction

import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionDetailHeaderUIModel(
        val accountingDate: StringFactory,
        val amount: AmountUIModel,
        val name: StringFactory,
        val type: Int,
        val color: ColorFactory
)
