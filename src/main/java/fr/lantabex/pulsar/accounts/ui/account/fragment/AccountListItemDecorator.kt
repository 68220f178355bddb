/*
 * Computes vertical gaps for account list rows, treating each row's view type as the layout
 * resource it inflates. getItemOffsets sets only top and bottom offsets. The bottom gap depends on
 * the row's own type or, for most rows, on the type of the row below it. If the list has no
 * adapter, no offset is set.
 */
package fr.lantabex.pulsar.accounts.ui.account.fragment

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R

/**
 * Decorates item in account list
 * @property marginMicro margin micro
 * @property marginSmall margin small
 * @property marginMedium margin medium
 * @property marginLargePlus margin large plus
 */
internal class AccountListItemDecorator : RecyclerView.ItemDecoration() {

    @DimenRes
    private val marginMicro = R.dimen.margin_padding_size_micro

    @DimenRes
    private val marginSmall = R.dimen.margin_padding_size_small

    @DimenRes
    private val marginMedium = R.dimen.margin_padding_size_medium

    @DimenRes
    private val marginLargePlus = R.dimen.margin_padding_size_large_plus

    /**
     * Picks the gap placed above a row of the given layout. For example, a card row gets only the
     * micro margin and a section header gets the large plus margin; unknown layouts fall back to
     * medium.
     */
    @DimenRes
    private fun spacingForLayout(@LayoutRes layoutRes: Int): Int {
        return if (layoutRes == R.layout.account_list_item_section) {
            marginLargePlus
        } else if (layoutRes == R.layout.account_list_item_account) {
            marginMedium
        } else if (layoutRes == R.layout.account_list_item_card) {
            marginMicro
        } else {
            marginMedium
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        parent.adapter?.run {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // The last row has no next row to inspect, so it takes a fixed medium bottom gap and
            // never reaches the position + 1 lookup below.
            if (childAdapterPosition == itemCount - 1) {
                outRect.set(
                    0,
                    0,
                    0,
                    view.resources.getDimensionPixelOffset(marginMedium)
                )
            } else {
                // Section headers and the search view keep fixed bottom gaps; every other row
                // takes the gap chosen for the row after it.
                val currentLayoutRes: Int = getItemViewType(childAdapterPosition)
                val margin: Int = if (currentLayoutRes == R.layout.account_list_item_section) {
                    marginSmall
                } else if (currentLayoutRes == R.layout.searchview) {
                    marginMedium
                } else {
                    val nextLayoutRes: Int = getItemViewType(childAdapterPosition + 1)
                    spacingForLayout(nextLayoutRes)
                }
                // Positions 0 and 1 both also get a medium top gap; later rows get a bottom gap
                // only.
                if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                    outRect.set(
                        0,
                        view.resources.getDimensionPixelOffset(marginMedium),
                        0,
                        view.resources.getDimensionPixelOffset(margin)
                    )
                } else {
                    outRect.set(0, 0, 0, view.resources.getDimensionPixelOffset(margin))
                }
            }
        }
    }
}
