/*
 * Matches a payee when its user name, bank name or IBAN contains the search text, ignoring case.
 */
package fr.lantabex.pulsar.transfer.ui.payee

import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterStrategy

internal class PayeeFilteringStrategy : FilterStrategy<PayeeUIModel> {
    override fun filterPredicate(item: PayeeUIModel, searchInput: String): Boolean =
        listOf(item.userName, item.bankName, item.iban).any {
            // An empty search input is contained in every string, so it matches every payee.
            it.contains(searchInput, ignoreCase = true)
        }

    override val sortingPredicate: Comparator<PayeeUIModel>
        get() = compareBy {
            1
        }
}
