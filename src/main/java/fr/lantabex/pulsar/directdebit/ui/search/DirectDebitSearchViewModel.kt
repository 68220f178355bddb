/*
 * Holds the last list read from the repository and the query, and rebuilds the whole item list
 * from both plus the repository's hidden creditors each time one changes. load fills the list,
 * updateQuery changes the query, and onTransactionClicked stores the choice in the repository for
 * the detail screen.
 */
package fr.lantabex.pulsar.directdebit.ui.search

import fr.lantabex.pulsar.directdebit.domain.model.DirectDebit
import fr.lantabex.pulsar.directdebit.domain.repository.DirectDebitRepository
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.normalize
import unnamed.DirectDebitListItem
import unnamed.DirectDebitSearchEffect
import unnamed.DirectDebitSearchState
import unnamed.R

/**
 * The search over the customer's direct debits: those whose label or creditor holds the query and
 * whose creditor the filter keeps, by creditor (each creditor's mandate, its direct debits and
 * their total). A failed reading shows no result.
 */
class DirectDebitSearchViewModel(
    dispatcherProvider: DispatcherProvider,
    private val repository: DirectDebitRepository
) : BaseViewModel<DirectDebitSearchState, DirectDebitSearchEffect>(dispatcherProvider, DirectDebitSearchState.Content(emptyList(), false)) {

    /**
     * Empty until load succeeds, so any display before then shows NoResult.
     */
    private var directDebits: List<DirectDebit> = emptyList()

    private var query = ""

    /**
     * Reading also refreshes repository.creditors, which the filter screen lists; a failed read
     * shows NoResult and keeps the previous list.
     */
    fun load() = withIoDispatcher({
        directDebits = repository.directDebits()
        updateDisplay()
    }, { updateState(DirectDebitSearchState.NoResult) })

    fun updateQuery(query: String) {
        this.query = query
        updateDisplay()
    }

    fun updateDisplay() {
        val hidden = repository.hiddenCreditors
        // Kept when the creditor is not hidden and the normalized label or creditor contains the
        // query as given; an empty query matches every direct debit.
        val shown = directDebits.filter { it.creditor !in hidden && (it.label.normalize().contains(query) || it.creditor.normalize().contains(query)) }
        if (shown.isEmpty()) {
            updateState(DirectDebitSearchState.NoResult)
            return
        }
        val items = mutableListOf<DirectDebitListItem>(
            DirectDebitListItem.Title(R.string.pulsar_directdebit_search_title),
            DirectDebitListItem.FilterHeader(shown.size, hidden.isNotEmpty())
        )
        // Groups follow String order of creditor names. Example: two direct debits of 30.0 and
        // 20.0 EUR from one creditor give Section, two Transactions, Summary(2, 50.0, EUR),
        // Spacer; the Section's mandate and the Summary's currency come from the group's first
        // direct debit.
        shown.groupBy { it.creditor }.toSortedMap().forEach { (creditor, debits) ->
            items += DirectDebitListItem.Section(creditor, debits.first().mandateId)
            items += debits.map { DirectDebitListItem.Transaction(it) }
            items += DirectDebitListItem.Summary(debits.size, debits.sumOf { it.amount }, debits.first().currencyCode)
            items += DirectDebitListItem.Spacer
        }
        items += DirectDebitListItem.Footer(R.string.pulsar_directdebit_search_footer)
        updateState(DirectDebitSearchState.Content(items, hidden.isNotEmpty()))
    }

    fun onTransactionClicked(item: DirectDebitListItem.Transaction) {
        // Stored before the effect is emitted, so the detail's start finds it in the repository.
        repository.selected = item.directDebit
        emitEffect(DirectDebitSearchEffect.OpenDetail)
    }
}
