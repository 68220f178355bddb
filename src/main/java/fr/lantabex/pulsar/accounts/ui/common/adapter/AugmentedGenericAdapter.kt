/*
 * Adapts the generic recycler adapter to the sticky-header decorator. A row counts as a header
 * when its view type is in stickyItems, and its header view comes from a new holder bound to that
 * position.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.utils.StickyHeaderRecyclerViewDecorator
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter

/**
 * Adapter of items that can be used for sticky headers.
 */
internal class AugmentedGenericAdapter<T>(
        private val stickyItems: List<Int> = emptyList(),
        private val searchFieldEnabled: Boolean = false
) : GenericRecyclerViewAdapter<T>(), StickyHeaderRecyclerViewDecorator.Adapter {

    override fun isHeaderPosition(position: Int): Boolean =
            stickyItems.contains(getItemViewType(position))

    /**
     * A separate holder is created and bound here, so the returned itemView shows the data at
     * position without touching holders already on screen.
     */
    override fun getHeaderView(parent: RecyclerView, position: Int): View =
            onCreateViewHolder(parent, getItemViewType(position)).apply {
                onBindViewHolder(this, position)
            }.itemView

    override fun hasHeaders(): Boolean = searchFieldEnabled
}
