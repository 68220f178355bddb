package fr.lantabex.pulsar.sdk.ui.pagination

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Loads a list page by page: [createRequest] fetches page [currentPage] (from 0) of [pageSize]
 * items with the page's metadata [M]; the items of every page loaded so far are turned into rows
 * by [mapPageItems] and shown. Another page is asked for only while [shouldLoadNextPage] says so,
 * and only one request runs at a time.
 */
abstract class AbstractPaginationPresenter<V : PaginationView<*>, T, M>(
    scheduler: SchedulerProvider,
    val pageSize: Int
) : AbstractPresenter<V>(scheduler), PaginationPresenter<V> {

    /**
     * The page the next request asks for.
     */
    var currentPage: Int = 0
        private set

    private val loadedItems = mutableListOf<T>()

    /**
     * The rows shown so far.
     */
    protected var currentItems: List<PaginationRow> = emptyList()
        private set
    private var hasNextPage = true
    private var request: Disposable? = null

    /**
     * The request of page [currentPage]: its items and its metadata.
     */
    protected abstract fun createRequest(): Single<Pair<List<T>, M>>

    protected abstract fun mapPageItems(items: List<T>, metadata: M): List<PaginationRow>

    /**
     * Whether another page follows, from the last page's items and metadata, the number of pages
     * loaded and the page size. By default a full page means there may be more.
     */
    protected open val shouldLoadNextPage: (List<T>, M?, Int, Int) -> Boolean =
        { pageItems, _, _, size -> pageItems.size >= size }

    /**
     * The first page came back empty.
     */
    protected open fun onEmptyPage() = Unit

    /**
     * A page after the first could not be loaded.
     */
    protected open fun showError() = Unit

    /**
     * A page could not be loaded: the first one shows [throwable] in place of the list, a later one
     * goes to [showError].
     */
    protected open fun onPageError(throwable: Throwable) {
        if (currentPage == 0) view.displayPaginationError(throwable) else showError()
    }

    /**
     * A page request ended, whichever way.
     */
    protected open fun onLoadingFinished() = Unit

    override fun loadNextPage() {
        if (!hasNextPage || request?.isDisposed == false) return
        request = subscribe(createRequest(), { (pageItems, metadata) ->
            request = null
            hasNextPage = shouldLoadNextPage(pageItems, metadata, currentPage + 1, pageSize)
            currentPage++
            loadedItems += pageItems
            if (loadedItems.isEmpty()) {
                view.displayPaginationNoItem()
                onEmptyPage()
            } else {
                currentItems = mapPageItems(loadedItems.toList(), metadata)
                view.showPaginationItems(currentItems)
            }
            onLoadingFinished()
        }, { error ->
            request = null
            onPageError(error)
            onLoadingFinished()
        })
    }

    /**
     * Forgets the pages loaded; the next [loadNextPage] asks for the first page again.
     */
    fun resetPagination() {
        request?.dispose()
        request = null
        currentPage = 0
        hasNextPage = true
        loadedItems.clear()
        currentItems = emptyList()
    }

    override fun reload() {
        resetPagination()
        loadNextPage()
    }
}
