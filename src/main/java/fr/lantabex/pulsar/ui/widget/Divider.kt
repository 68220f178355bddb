/*
 * Draws a light grey horizontal rule whose height onMeasure fixes at about one dp, whatever the
 * layout asks.
 */
package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * A thin grey line between two contents.
 */
class Divider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The density is truncated, so 2.75 gives 2 px; coerceAtLeast keeps a 0.75 screen at 1 px
        // instead of 0.
        val thickness = resources.displayMetrics.density.toInt().coerceAtLeast(1)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), thickness)
    }
}
