/*
 * Extends the generic recycler adapter so that, when its last item has the sticky footer layout
 * type, a separate bound copy of that item is kept as a footer view that the caller can draw
 * outside the list. createStickyFooter builds, binds and lays out that copy. onBindViewHolder then
 * turns the in-list row into an invisible placeholder whose height matches the footer. The footer
 * view is the state shared between the two, and the placeholder reads its height at bind time.
 */
package fr.lantabex.pulsar.login.ui.home.main.quickbalance

import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class QuickBalanceStickyAdapter<T> :
    GenericRecyclerViewAdapter<T>(), QuickBalanceStickyFooter {

    /**
     * Holds the bound footer copy. It is null when the list is empty or the last item is not
     * sticky, and its previous value decides whether the last row is rebound.
     */
    private var stickyFooterView: View? = null


    /**
     * Measures the footer copy as a child of recyclerView. Its width is exact: the parent's width
     * less the item's horizontal margins and the parent's padding. Its height is unconstrained,
     * less the vertical margins. For example, a 1080-wide parent with 16+16 margins and no padding
     * leaves 1048 for a MATCH_PARENT item.
     */
    private fun layoutStickyView(recyclerView: ViewGroup, itemView: View) {
        val width = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(recyclerView.height, View.MeasureSpec.UNSPECIFIED)

        val marginStart = itemView.marginStart
        val marginEnd = itemView.marginEnd
        val widthOffset = marginStart + marginEnd
        val widthSpec = ViewGroup.getChildMeasureSpec(
            width - widthOffset,
            recyclerView.paddingLeft + recyclerView.paddingRight,
            itemView.layoutParams.width
        )

        // Vertical margins come from the layout params and fall back to 0 when the params carry no
        // margins.
        val marginTop = (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val marginBottom = (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val heightOffset = marginTop + marginBottom
        val heightSpec = ViewGroup.getChildMeasureSpec(
            height - heightOffset,
            recyclerView.paddingTop + recyclerView.paddingBottom,
            itemView.layoutParams.height
        )

        itemView.measure(widthSpec, heightSpec)
        // Laying the view out at its measured size gives it a real height, which onBindViewHolder
        // later copies into the placeholder.
        itemView.layout(0, 0, itemView.measuredWidth, itemView.measuredHeight)
    }

    /**
     * Returns the footer for the current items, or null. needsNotify is true only when the footer
     * appears where there was none, or disappears where there was one. In those cases the last row
     * is rebound so its placeholder height changes. Replacing one footer with another, or having
     * none before and after, does not notify.
     */
    override fun createStickyFooter(parent: ViewGroup): View? {
        if (itemCount >= 1) {
            val lastIndex = itemCount - 1
            val viewType = getItemViewType(lastIndex)
            var needsNotify = true
            stickyFooterView = if (isStickyViewType(viewType)) {
                val viewHolder = onCreateViewHolder(parent, viewType)
                // The item is treated as an ItemAdapter, and its own binding runs on the fresh
                // holder, so the copy shows the same content as the row.
                val item = items[lastIndex] as ItemAdapter<*>
                with(item) { viewHolder.onBindViewHolder() }
                layoutStickyView(parent, viewHolder.itemView)
                if (stickyFooterView != null) {
                    needsNotify = false
                }
                viewHolder.itemView
            } else {
                if (stickyFooterView == null) {
                    needsNotify = false
                }
                null
            }
            if (needsNotify) {
                notifyItemChanged(lastIndex)
            }
        } else {
            // With no items there is no row to stick and nothing to notify.
            stickyFooterView = null
        }
        return stickyFooterView
    }

    fun getStickyFooterView(): View? = stickyFooterView

    /**
     *
     * Informs if the specified viewType should stick to the bottom.
     *
     * @param viewType The [.getItemViewType] of the item.
     * @return True if this viewType is stickyViewType.
     */
    override fun isStickyViewType(viewType: Int): Boolean {
        return viewType == R.layout.quick_balance_sticky_footer
    }

    /**
     * Sticky rows get no content binding. Their height is set to the footer's current height, or 0
     * when there is none, and they are hidden, so the list keeps space for the footer. Other rows
     * use the generic binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewType = getItemViewType(position)
        when {
            isStickyViewType(viewType) -> {
                val lp = holder.itemView.layoutParams
                lp.height = stickyFooterView?.height.orZero()
                holder.itemView.layoutParams = lp
                holder.itemView.visibility = View.INVISIBLE
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }
}
