/*
 * Extends SwipeRefreshLayout so horizontal swipes reach the ViewPager2 inside instead of being
 * taken as a pull. It stores the X of each ACTION_DOWN and stops intercepting during ACTION_MOVE
 * once the finger has moved sideways past the touch slop.
 */
package fr.lantabex.pulsar.insurancesred.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * Special cases needs to be handled while SwipeRefreshLayout and ViewPager2 are used together
 */
internal class TabsPullToRefresh(
    context: Context,
    attrs: AttributeSet?
) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var touchStartX = 0f

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            touchStartX = MotionEvent.obtain(event).x
            super.onInterceptTouchEvent(event)
        }
        MotionEvent.ACTION_MOVE -> {
            // With a slop of 8 px, a move 12 px from the start returns false, while 5 px falls to
            // the default check.
            if (abs(event.x - touchStartX) > touchSlop) {
                // Do not intercept the touch event
                false
            } else {
                super.onInterceptTouchEvent(event)
            }
        }
        else -> super.onInterceptTouchEvent(event)
    }
}
