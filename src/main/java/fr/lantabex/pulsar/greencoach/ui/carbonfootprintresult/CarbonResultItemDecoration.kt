package fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the result's rows: a margin under each row but the last.
 */
class CarbonResultItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.bottom = if (position in 0 until last) (8 * view.resources.displayMetrics.density).toInt() else 0
    }
}
