/*
 * Adds a medium top margin above the first adapter item of a RecyclerView and leaves every other
 * item with zero offsets.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.history

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R

class TransactionListItemDecorator: RecyclerView.ItemDecoration() {
    private val spacing = R.dimen.margin_padding_size_medium
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view without an adapter position reports -1 and gets no offset. The dimen is resolved
        // to pixels on every call.
        if (parent.adapter != null && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, view.resources.getDimensionPixelOffset(spacing), 0, 0)
        }
    }
}
