/*
 * Extends ViewPager with a switch that, when off, makes it neither intercept nor handle touches,
 * so gestures go elsewhere; the activity turns it off while the sheet is being dragged.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.details

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class TransactionDetailsViewPager : ViewPager {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var isSwipingEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return isSwipingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return isSwipingEnabled && super.onTouchEvent(ev)
    }
}
