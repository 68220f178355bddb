package fr.lantabex.pulsar.sdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The digits of a code being typed, one box each, shown as dots.
 */
class PinCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Lays out [length] empty boxes. */
    fun configure(length: Int) {
        removeAllViews()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        repeat(length) {
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 24f
                text = EMPTY
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** Fills one box per typed digit of [pin]. */
    fun updatePin(pin: String) {
        for (index in 0 until childCount) {
            (getChildAt(index) as TextView).text = if (index < pin.length) FILLED else EMPTY
        }
    }

    private companion object {
        const val EMPTY = "○"
        const val FILLED = "●"
    }
}
