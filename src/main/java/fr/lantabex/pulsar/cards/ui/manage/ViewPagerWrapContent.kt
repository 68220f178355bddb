/*
 * A ViewPager whose height follows its tallest child. Each child is measured at the pager's width
 * with no height limit, and the largest height becomes the pager's exact height.
 */
package fr.lantabex.pulsar.cards.ui.manage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class ViewPagerWrapContent(
        context: Context,
        attrs: AttributeSet
) : ViewPager(context, attrs) {

    // The pager takes the exact height of its tallest child
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewChildCount = childCount
        var tallestChild = 0
        if (viewChildCount > 0) {
            for (childIndex in 0 until viewChildCount) {
                with(getChildAt(childIndex)) {
                    // UNSPECIFIED lets each child report its natural height instead of one clipped
                    // by the pager's own height.
                    measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                    val measuredHeight = measuredHeight
                    if (measuredHeight > tallestChild) tallestChild = measuredHeight
                }
            }
        }
        // The parent's height spec is ignored; with no children the pager is zero high.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tallestChild, MeasureSpec.EXACTLY))
    }
}
