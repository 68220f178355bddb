package fr.lantabex.pulsar.sdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text, such as an amount, that the screens hide in discreet mode: [isDiscreet] shows it as
 * dots instead.
 */
class DiscreetTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var realText: CharSequence? = null

    var isDiscreet: Boolean = false
        set(value) {
            field = value
            setText(realText ?: text, BufferType.NORMAL)
        }

    override fun setText(text: CharSequence?, type: BufferType?) {
        realText = text
        super.setText(if (isDiscreet && !text.isNullOrEmpty()) MASK else text, type)
    }

    private companion object {
        const val MASK = "••••"
    }
}
