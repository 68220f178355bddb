package fr.lantabex.pulsar.sdk.ui.pagination

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that asks for the next page when the user scrolls near its end.
 */
class PaginationRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var onLoadNextPage: () -> Unit = {}

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = layoutManager as? LinearLayoutManager ?: return
                val count = adapter?.itemCount ?: return
                if (dy > 0 && manager.findLastVisibleItemPosition() >= count - THRESHOLD) onLoadNextPage()
            }
        })
    }

    /**
     * [action] runs each time the list scrolls down to its last rows.
     */
    fun setOnLoadNextPage(action: () -> Unit) {
        onLoadNextPage = action
    }

    private companion object {
        const val THRESHOLD = 3
    }
}
