package fr.lantabex.pulsar.ui.recyclerview

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter

/**
 * A vertical list.
 */
fun RecyclerView.setupLayoutManager() {
    layoutManager = LinearLayoutManager(context)
}

fun RecyclerView.setup() = setupLayoutManager()

fun RecyclerView.setupList() = setupLayoutManager()

fun RecyclerView.setupLinearLayoutManager() = setupLayoutManager()

fun RecyclerView.setupLinearLayout() = setupLayoutManager()

fun RecyclerView.applyDefaultConfiguration() = setupLayoutManager()

fun RecyclerView.applyDefaultStyle() = setupLayoutManager()

/**
 * A vertical list with dividers between its rows.
 */
fun RecyclerView.applyDivider() {
    setupLayoutManager()
    addItemDecoration(DefaultDividerItemDecoration(context))
}

fun RecyclerView.addRecyclerViewVerticalDividerStandard() = applyDivider()

/**
 * Two columns; the rows of a [GenericRecyclerViewAdapter] whose layout is in [viewSpanSize] take
 * the whole width.
 */
fun RecyclerView.setupGridLayoutManager(viewSpanSize: List<Int>, spanCount: Int = 2) {
    layoutManager = GridLayoutManager(context, spanCount).apply {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val layout = (adapter as? GenericRecyclerViewAdapter<*>)?.items?.getOrNull(position)?.layout
                return if (layout in viewSpanSize) spanCount else 1
            }
        }
    }
}

/**
 * Space above the first row and below the last one; [clipToPadding] false lets the rows scroll
 * through it.
 */
fun RecyclerView.setupFragmentVerticalInset(clipToPadding: Boolean = false) {
    val inset = (16 * resources.displayMetrics.density).toInt()
    setPadding(paddingLeft, inset, paddingRight, inset)
    this.clipToPadding = clipToPadding
}

/**
 * Snaps the rows with [snapHelper] and tells [listener] each time the snapped row changes.
 */
fun RecyclerView.attachSnapHelperWithListener(snapHelper: SnapHelper, listener: OnSnapPositionChangeListener) {
    snapHelper.attachToRecyclerView(this)
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var snapPosition = RecyclerView.NO_POSITION

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val manager = recyclerView.layoutManager ?: return
            val position = snapHelper.findSnapView(manager)?.let(manager::getPosition) ?: return
            if (position != snapPosition) {
                snapPosition = position
                listener.onSnapPositionChanged(position)
            }
        }
    })
}
