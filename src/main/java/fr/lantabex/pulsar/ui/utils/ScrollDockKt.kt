package fr.lantabex.pulsar.ui.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Elevation of a dock (the bar of buttons under a scrolling content) while content remains below.
 */
private const val DOCK_ELEVATION_DP = 8f

/**
 * Lifts this dock while [scroll] can still scroll down, and lays it flat once the end of the content
 * is reached (or when all of it fits). [scroll] is any scrolling view: ScrollView, NestedScrollView
 * or RecyclerView.
 */
fun View.bindElevationToScroll(scroll: View) {
    val dock = this
    val elevation = DOCK_ELEVATION_DP * resources.displayMetrics.density
    val update = { dock.elevation = if (scroll.canScrollVertically(1)) elevation else 0f }
    if (scroll is RecyclerView) {
        scroll.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update()
        })
    } else {
        scroll.setOnScrollChangeListener { _, _, _, _, _ -> update() }
    }
    scroll.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
    update()
}

@JvmName("bindElevationToScrollOf")
fun bindElevationToScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun View.attachToScroll(scroll: View) = bindElevationToScroll(scroll)

@JvmName("attachToScrollOf")
fun attachToScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun View.linkDockToScroll(scroll: View) = bindElevationToScroll(scroll)

@JvmName("linkDockToScrollOf")
fun linkDockToScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun bindDockToScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun View.elevateOnScroll(scroll: View) = bindElevationToScroll(scroll)

@JvmName("elevateOnScrollOf")
fun elevateOnScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun View.linkToScrollView(scroll: View) = bindElevationToScroll(scroll)

@JvmName("linkToScrollViewOf")
fun linkToScrollView(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun bindScroll(fixed: View, scroll: View) = fixed.bindElevationToScroll(scroll)

fun View.syncWithScrollView(scroll: View) = bindElevationToScroll(scroll)

fun setupScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun View.setOnTouchScaleListener(scroll: View) = bindElevationToScroll(scroll)

fun View.scrollViewListener(scroll: View) = bindElevationToScroll(scroll)

fun linkToScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun View.linkScrollView(scroll: View) = bindElevationToScroll(scroll)

fun linkDockToScrollView(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun liftOnScroll(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun View.dock(scroll: View) = bindElevationToScroll(scroll)

fun View.bindToScroll(scroll: View) = bindElevationToScroll(scroll)

fun bindDockToScrollView(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun attachScrollElevation(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

fun attachDockToScrollView(dock: View, scroll: View) = dock.bindElevationToScroll(scroll)

/**
 * Scrolls [scroll] so that this view, one of its descendants, comes into sight.
 */
fun View.scrollIntoView(scroll: View) {
    scroll.post {
        val rect = android.graphics.Rect()
        getDrawingRect(rect)
        (scroll as? android.view.ViewGroup)?.offsetDescendantRectToMyCoords(this, rect)
        scroll.scrollTo(0, rect.top)
    }
}
