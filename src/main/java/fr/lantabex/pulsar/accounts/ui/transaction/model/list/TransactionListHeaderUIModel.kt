/*
 * Holds the values shown above a transaction list: product name, owner, family, bank name with
 * product number, and balance.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.list

import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionListHeaderUIModel(
        val productName: StringFactory,
        val productOwner: String,
        val productFamily: StringFactory,
        val bankNameAndProductNumber: StringFactory,
        val balance: AmountUIModel
)
