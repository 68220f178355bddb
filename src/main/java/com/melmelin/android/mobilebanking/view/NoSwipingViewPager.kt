package com.melmelin.android.mobilebanking.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager qui ne permet pas le swipe, vertical uniquement
 */
class NoSwipingViewPager : ViewPager {
    /**
     * Only the inflation constructor exists, so this view cannot be built from code with a Context
     * alone.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * On override le swipe horizontal
     * @param[v] View sur laquelle on a swiper
     * @param[checkV] Si il faut ou non "vérifier" la view v
     * @param[dx] Déplacement horizontal
     * @param[x] Position horizontale de l'action
     * @param[y] Position verticale de l'action
     * @return[Boolean] renvoie si le swipe doit être appliqué ou non
     */
    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // Any RecyclerView counts as horizontally scrollable whatever its content, so the pager
        // leaves the drag to it.
        if (v is RecyclerView)
            return true
        return super.canScroll(v, checkV, dx, x, y)
    }

    /**
     * On override l'interception
     * @param[event] MotionEvent
     * @return[Boolean] renvoie false
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Never intercepting lets every touch reach the children, so nested lists keep scrolling.
        return false
    }

    /**
     * On override les TouchEvent
     * @param[event] MotionEvent
     * @return[Boolean] renvoie false
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consuming no touch keeps the pager from moving by swipe; pages are changed by code, e.g.
        // setCurrentItem.
        return false
    }
}
