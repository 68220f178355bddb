package fr.lantabex.pulsar.sdk.ui.controller.filtering

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Searches [items] off the main thread with [strategy] and hands the matches, sorted, to
 * [callback] on the main thread. An empty input gives every item. A search started while
 * another runs replaces it: only the last input's result is handed on.
 */
class AsyncFilterWrapper<T>(
    private val items: Collection<T>,
    private val callback: FilterResultCallback<T>,
    private val strategy: FilterStrategy<T>
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var lastInput: String? = null

    fun filter(searchInput: String) {
        lastInput = searchInput
        executor.execute {
            val result = filterNow(searchInput)
            mainHandler.post { if (lastInput == searchInput) callback.onFilterResult(result) }
        }
    }

    /**
     * The items matching [searchInput], in the strategy's order.
     */
    fun filterNow(searchInput: String): Set<T> =
        items.filter { searchInput.isEmpty() || strategy.filterPredicate(it, searchInput) }
            .sortedWith(strategy.sortingPredicate)
            .toCollection(LinkedHashSet())

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
