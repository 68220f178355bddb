/*
 * Shows a bold number beside a description in one row. Callers set each half separately, and
 * nothing ties the number to the text.
 */
package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A step of a list: its number, then its description.
 */
class NumberedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val numberView = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    private val descriptionView = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(numberView)
        // The zero width and weight 1 let the description take the rest of the row and wrap. The 8
        // dp start margin is converted to pixels, so a density of 2.0 gives 16 px.
        addView(descriptionView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = (8 * resources.displayMetrics.density).toInt()
        })
    }

    fun setNumber(number: Int) {
        numberView.text = number.toString()
    }

    fun setDescription(@StringRes description: Int) = descriptionView.setText(description)

    fun setDescription(description: CharSequence?) {
        descriptionView.text = description
    }
}
