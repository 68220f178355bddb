/*
 * Runs AsyncFilterWrapper over three names with a case-insensitive contains filter and
 * alphabetical sorting. The test issues two searches back to back, then waits for the background
 * work and the main looper. It then checks which result reached the callback and what a
 * synchronous empty search returns.
 */
package fr.lantabex.pulsar.sdk.ui.controller.filtering

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AsyncFilterWrapperTest {

    private val byName = object : FilterStrategy<String> {
        override fun filterPredicate(item: String, searchInput: String) = item.contains(searchInput, ignoreCase = true)
        // Sorting is natural string order, so the names come out as Durand, Marie, Martin.
        override val sortingPredicate: Comparator<String> = compareBy { it }
    }

    @Test
    fun onlyTheLastSearchIsHandedOnSortedAndAnEmptySearchGivesEverything() {
        val results = mutableListOf<Set<String>>()
        val wrapper = AsyncFilterWrapper(listOf("Martin", "Durand", "Marie"), object : FilterResultCallback<String> {
            override fun onFilterResult(filteredList: Set<String>) {
                results += filteredList
            }
        }, byName)

        wrapper.filter("d")
        wrapper.filter("mar")
        // The sleep gives the background filtering time to finish, and idling the looper delivers
        // its callback on the main thread.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        // Only the "mar" search reaches the callback. The "d" search would have matched Durand,
        // but its result is not handed on.
        assertEquals(listOf(setOf("Marie", "Martin")), results)
        // filterNow answers synchronously, and an empty search matches every name, returned in
        // sorted order.
        assertEquals(listOf("Durand", "Marie", "Martin"), wrapper.filterNow("").toList())
    }
}
