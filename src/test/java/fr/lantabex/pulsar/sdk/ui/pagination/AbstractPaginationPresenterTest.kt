/*
 * Tests the pagination presenter with a fake presenter that serves pages of ints from a list and a
 * view that records each call as a string. All schedulers are trampolines, so each loadNextPage
 * runs its request and delivers to the view before returning. The first test shows that pages
 * accumulate and that a page shorter than the page size of 2 stops further requests. The second
 * shows that an empty first page, a first-page failure and a later-page failure reach different
 * calls, and that reload restarts from page 0.
 */
package fr.lantabex.pulsar.sdk.ui.pagination

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

class AbstractPaginationPresenterTest {

    private data class Row(val value: Int) : PaginationRow

    private interface View : PaginationView<Presenter>

    private class RecordingView : View {
        val events = mutableListOf<String>()
        override fun showPaginationItems(items: List<PaginationRow>, shouldHideGlobalLoader: Boolean) {
            // Logs the whole list passed in, so later entries show that earlier pages were kept.
            events += "rows " + items.map { (it as Row).value }
        }
        override fun displayPaginationNoItem() {
            events += "empty"
        }
        override fun displayPaginationError(throwable: Throwable?) {
            events += "error"
        }
        override fun handleError(error: Throwable) = Unit
    }

    /**
     * Pages of 2 items from [pages]; a null page fails.
     */
    private class Presenter(private val pages: List<List<Int>?>) :
        AbstractPaginationPresenter<View, Int, Boolean>(Trampoline, pageSize = 2) {
        val requested = mutableListOf<Int>()
        var errorsShown = 0

        /**
         * Records currentPage before using it, so tests can check which pages were asked for; a
         * null entry gives an IOException instead of a page.
         */
        override fun createRequest(): Single<Pair<List<Int>, Boolean>> {
            requested += currentPage
            val page = pages[currentPage] ?: return Single.error(IOException())
            return Single.just(page to true)
        }

        override fun mapPageItems(items: List<Int>, metadata: Boolean): List<PaginationRow> = items.map(::Row)

        /**
         * A failure after the first page reaches this hook rather than the view's
         * displayPaginationError, so it is counted here.
         */
        override fun showError() {
            errorsShown++
        }
    }

    private object Trampoline : SchedulerProvider {
        override fun ui(): Scheduler = Schedulers.trampoline()
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
    }

    private fun presenter(vararg pages: List<Int>?, view: RecordingView) =
        Presenter(pages.toList()).apply { attachView(view) }

    @Test
    fun pagesAddUpUntilAShortPageEndsThePaging() {
        val view = RecordingView()
        val presenter = presenter(listOf(1, 2), listOf(3), listOf(4, 5), view = view)

        // The third call requests nothing, because the one-item second page was short.
        repeat(3) { presenter.loadNextPage() }

        assertEquals(listOf(0, 1), presenter.requested)
        assertEquals(listOf("rows [1, 2]", "rows [1, 2, 3]"), view.events)
    }

    @Test
    fun emptyFirstPageAndFailuresAreToldApartAndReloadStartsAgain() {
        val view = RecordingView()
        presenter(emptyList(), view = view).loadNextPage()
        assertEquals(listOf("empty"), view.events)

        val failing = RecordingView()
        val presenter = presenter(null, view = failing)
        presenter.loadNextPage()
        assertEquals(listOf("error"), failing.events)

        val later = RecordingView()
        val laterPresenter = presenter(listOf(1, 2), null, view = later)
        laterPresenter.loadNextPage()
        laterPresenter.loadNextPage()
        assertEquals(1, laterPresenter.errorsShown)

        laterPresenter.reload()
        // Reload asked for page 0 again after the failure on page 1.
        assertEquals(listOf(0, 1, 0), laterPresenter.requested)
        // The failure on page 1 added no view event, and the reloaded first page shows its rows
        // afresh.
        assertEquals(listOf("rows [1, 2]", "rows [1, 2]"), later.events)
    }
}
