/*
 * Decides whether a creditor account list item matches a search text by looking for that text,
 * ignoring case, in the item's bank name, owner label and label; it imposes no ordering on the
 * items.
 */
package fr.lantabex.pulsar.transfer.ui.accountdebitlist

import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterStrategy
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.AccountCreditorListUIModel

class AccountFilteringStrategy : FilterStrategy<AccountCreditorListUIModel> {

    /**
     * The selector returns null for every item, so any two items compare equal.
     */
    override val sortingPredicate: Comparator<AccountCreditorListUIModel> = compareBy { null }

    override fun filterPredicate(item: AccountCreditorListUIModel, searchInput: String): Boolean {
        val attributesValueToSearchOn = listOf(
            item.bankName,
            item.ownerLabelName,
            item.label
        )

        // An empty search input matches every item, because any string contains the empty string.
        return attributesValueToSearchOn.any { it.contains(searchInput, true) }
    }
}
