/*
 * Finds a view by ID inside a RecyclerView ViewHolder's item view, throwing IllegalStateException
 * when absent, so callers always get a non-null View.
 */
package fr.lantabex.pulsar.ui.utils

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView.ViewHolder

object ViewFinderViewHolder : (ViewHolder, Int) -> View {

    override fun invoke(viewHolder: ViewHolder, @IdRes id: Int): View =
        findInViewHolder(viewHolder, id)

    private fun findInViewHolder(viewHolder: ViewHolder, @IdRes id: Int): View =
        viewHolder
            .itemView.findViewById<View>(id) ?: error("View ID $id not found.")

}
