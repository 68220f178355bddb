/*
 * Reads preloadCount from XML (default 0) and checks after every scroll whether to request the
 * next page. It remembers the item count at the last request, so each page is asked for once.
 * resetPagination clears that count when the list starts over.
 */
package fr.lantabex.pulsar.accounts.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R

/**
 * RecyclerView that keeps track if user has reached the end of it.
 * It also provides different thresholds to be triggered on the listener see **preloadCount**
 */
class PaginatedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Item count when the last page was requested. A new request needs the last visible position
     * beyond it, which blocks repeats until more items arrive.
     */
    private var lastItemCount: Int = 0
    private val preloadCount: Int

    var onLoadNextPage: (() -> Unit)? = null

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PaginatedRecyclerView)
        preloadCount = styledAttributes.getInt(R.styleable.PaginatedRecyclerView_preloadCount, 0)
        styledAttributes.recycle()

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                checkLoadNextPage()
            }
        })
    }

    fun checkLoadNextPage() {
        // The cast fails unless a LinearLayoutManager is set.
        val layoutManager = layoutManager as LinearLayoutManager
        val lastPositionItemSeen = layoutManager.findLastVisibleItemPosition()

        // Example: with 20 items and preloadCount 5, position 14 triggers, since 14 >= 20 - 1 - 5.
        // lastItemCount becomes 20, so the next request needs a visible position above 20.
        if (shouldLoadNextPage(lastPositionItemSeen, layoutManager.itemCount) &&
            lastPositionItemSeen > lastItemCount
        ) {
            lastItemCount = layoutManager.itemCount
            onLoadNextPage?.invoke()
        }
    }

    /**
     * Without this, a reloaded list cannot request pages until its positions pass the old count.
     */
    fun resetPagination() {
        lastItemCount = 0
    }

    private fun shouldLoadNextPage(lastPositionSeen: Int, size: Int) = lastPositionSeen >= (size - 1 - preloadCount)
}
