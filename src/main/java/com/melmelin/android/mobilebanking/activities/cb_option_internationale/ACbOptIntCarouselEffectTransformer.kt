package com.melmelin.android.mobilebanking.activities.cb_option_internationale

import android.content.Context
import android.view.View

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

class ACbOptIntCarouselEffectTransformer
/**
 * Initializes an instance
 *
 * @param context the current Context
 */
(context: Context) : ViewPager.PageTransformer {

    /**
     * The offset in pixels
     */
    private val offsetPx: Int

    private var viewPager: ViewPager? = null

    init {
        // default offset between adjacent pages (in dip)
        this.offsetPx = dpToPx(context, 80f)
    }

    override fun transformPage(view: View, position: Float) {

        // The parent is cached on the first call, so every page must belong to the same ViewPager.
        if (viewPager == null) {
            viewPager = view.parent as ViewPager
        }

        val center = view.left - (viewPager?.scrollX ?: 0) + view.measuredWidth / 2
        val offset = center - (viewPager?.measuredWidth ?: 0) / 2
        // E.g. pager width 1000 px, page centre 500 px right of it: rate 0.24, scale 0.76, shift
        // -offsetPx*0.24.
        val offsetRate = offset.toFloat() * 0.48f / (viewPager?.measuredWidth ?: 1)
        val scaleFactor = 1 - Math.abs(offsetRate)
        // Beyond about 2.08 pager widths the scale would be negative, so the page keeps its
        // previous values.
        if (scaleFactor > 0.0f) {
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
            view.translationX = -offsetPx * offsetRate
        }
        ViewCompat.setElevation(view, scaleFactor)

    }

    /**
     * Converts dp to px
     *
     * @param context the current Context
     * @param dp      the dp to be converted
     * @return the px for the given dp
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 rounds to nearest: 80 dp at density 1.33 gives 106.4 + 0.5, so 106 px.
        return (dp * density + 0.5f).toInt()
    }

}
