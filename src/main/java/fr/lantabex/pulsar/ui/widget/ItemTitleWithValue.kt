/*
 * Lays a title and its value on one horizontal line, with the title filling the space the value
 * leaves.
 */
package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A line with a title at the start and its value at the end.
 */
class ItemTitleWithValue @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val valueView = TextView(context).apply { gravity = Gravity.END }

    init {
        orientation = HORIZONTAL
        // A zero width with weight 1 gives the title all the width the value does not take. This
        // pushes the value to the end, and a long title wraps instead of squeezing the value.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    var value: CharSequence?
        get() = valueView.text
        set(value) {
            valueView.text = value
        }

    var title: CharSequence?
        get() = titleView.text
        set(title) {
            titleView.text = title
        }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setValue(value: String) {
        this.value = value
    }
}
