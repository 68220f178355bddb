package fr.lantabex.pulsar.sdk.ui.controller.filtering

/**
 * How a list is searched: which items match a search input, and in which order they are shown.
 */
interface FilterStrategy<T> {
    fun filterPredicate(item: T, searchInput: String): Boolean
    val sortingPredicate: Comparator<T>
}

/**
 * Told the items that match a search.
 */
interface FilterResultCallback<T> {
    fun onFilterResult(filteredList: Set<T>)
}
