/*
 * Draws the header of the section at the top of a RecyclerView over the list, and pushes it up as
 * the next header scrolls into it. onDrawOver takes the first visible child, walks back through
 * the Adapter to its section header, then measures and lays out the view the Adapter returns for
 * it. It then looks for the visible child that crosses the header's bottom edge. If that child is
 * a header, the sticky one is drawn shifted upward; otherwise it is drawn at the top. stickyHeight
 * is written by measureHeader and read by findOverlappingChild, so measuring must come first in
 * every pass.
 */
package fr.lantabex.pulsar.accounts.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R

/**
 * A [RecyclerView.ItemDecoration] that gives grouped [RecyclerView] local sticky header
 * capabilities. Headers must support pushing from below.
 */
class StickyHeaderRecyclerViewDecorator(
    private val adapter: Adapter
) : RecyclerView.ItemDecoration() {

    /**
     * Holds the measured height of the header drawn last; it is in pixels and is 0 until the first
     * draw.
     */
    private var stickyHeight: Int = 0

    /**
     * Dimension resource id; getItemOffsets resolves it to pixels on each call.
     */
    private val headerOffsetRes: Int = R.dimen.margin_padding_size_medium

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter != null) {
            val pos = parent.getChildAdapterPosition(view)
            // Only the first adapter item gets the gap, and only when the Adapter reports headers.
            if (adapter.hasHeaders() && pos == 0) {
                val topOffset = view.resources.getDimensionPixelOffset(headerOffsetRes)
                outRect.set(0, topOffset, 0, 0)
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // An empty list has no child, so nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        // If no header sits at or above the top item, nothing sticks.
        val headerPos = findHeaderPosition(topChildPosition) ?: return
        val headerView = adapter.getHeaderView(parent, headerPos).also {
            measureHeader(parent, it)
        }
        // The header is laid out with its top at 0, so its bottom equals its measured height; this
        // edge is the line the other children are tested against.
        val headerBottom = headerView.bottom
        val childInContact = findOverlappingChild(parent, headerBottom, headerPos)

        if (childInContact != null && adapter.isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(canvas, headerView, childInContact)
        } else {
            drawHeader(canvas, headerView)
        }
    }

    private fun drawHeader(canvas: Canvas, header: View) {
        canvas.save()
        // The header is laid out at x 0, so the canvas is shifted by its left margin instead.
        canvas.translate((header.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?.toFloat() ?: 0f, 0f)
        header.draw(canvas)
        canvas.restore()
    }

    private fun drawPushedHeader(canvas: Canvas, header: View, nextHeaderView: View) {
        canvas.save()
        canvas.translate(
            (header.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?.toFloat() ?: 0f,
            (nextHeaderView.top - header.height).toFloat()
        )
        header.draw(canvas)
        canvas.restore()
    }

    private fun findOverlappingChild(parent: RecyclerView, diff: Int, headerPosition: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPos = parent.getChildAdapterPosition(child)
            // For a different header row, the offset gives its bottom as if it had the sticky
            // header's height: with stickyHeight 48 and a row height of 40, the offset is +8.
            val offset = if (headerPosition != childPos) {
                if (parent.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    if (adapter.isHeaderPosition(parent.getChildAdapterPosition(child))) {
                        stickyHeight - child.height
                    } else {
                        0
                    }
                } else {
                    0
                }
            } else {
                0
            }
            // The offset only applies to children whose top is below the list's top edge.
            val childBottom = if (child.top > 0) child.bottom + offset else child.bottom
            // A top exactly on the line counts as touching, but a bottom exactly on it does not.
            if (childBottom > diff && child.top <= diff) {
                return child
            }
        }
        return null
    }

    private fun findHeaderPosition(adapterPosition: Int): Int? {
        // Goes back from the given position to 0; with headers at 0 and 5, position 8 gives 5.
        for (i in adapterPosition downTo 0) {
            if (adapter.isHeaderPosition(i)) {
                return i
            }
        }
        return null
    }

    private fun measureHeader(parent: RecyclerView, header: View) {
        // The width is exactly the list's width, and the height is unspecified so the header can
        // take the height it needs.
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val leftMargin = (header.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val rightMargin = (header.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        // Margins are subtracted from the spec before getChildMeasureSpec removes the list's
        // padding and applies the header's own layout size.
        val childWidth = ViewGroup.getChildMeasureSpec(width - (leftMargin + rightMargin), parent.paddingLeft + parent.paddingRight,
                header.layoutParams.width)
        val topMargin = (header.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val bottomMargin = (header.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val childHeight = ViewGroup.getChildMeasureSpec(height - (topMargin + bottomMargin), parent.paddingTop + parent.paddingBottom,
                header.layoutParams.height)
        header.measure(childWidth, childHeight)

        stickyHeight = header.measuredHeight
        // The header is laid out at the origin, so both draw methods place it only through canvas
        // translation.
        header.layout(0, 0, header.measuredWidth, stickyHeight)
    }

    /**
     * Adapter interface use to retrieve Header information.
     */
    interface Adapter {

        /**
         * Returns true if this position is a header.
         */
        fun isHeaderPosition(pos: Int): Boolean

        /**
         * Returns the header view associated to this [pos].
         */
        fun getHeaderView(recyclerView: RecyclerView, pos: Int): View

        /**
         * Returns true if the Adapter contains headers.
         */
        fun hasHeaders(): Boolean
    }
}
