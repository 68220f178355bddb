package fr.lantabex.pulsar.sdk.ui.pagination

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * A row of a paginated list.
 */
interface PaginationRow

/**
 * A screen that shows a list loaded page by page.
 */
interface PaginationView<P> : BaseView<P> {

    /**
     * The rows of every page loaded so far; with [shouldHideGlobalLoader] the screen's loader
     * goes away.
     */
    fun showPaginationItems(items: List<PaginationRow>, shouldHideGlobalLoader: Boolean = true)

    /**
     * The first page is empty.
     */
    fun displayPaginationNoItem()

    /**
     * The first page could not be loaded.
     */
    fun displayPaginationError(throwable: Throwable?)

    fun handleError(error: Throwable)
}

/**
 * The presenter of a [PaginationView]: [loadNextPage] asks for the page after the last one
 * loaded, [reload] starts again from the first.
 */
interface PaginationPresenter<V> : BasePresenter<V> {
    fun loadNextPage()
    fun reload()
}
