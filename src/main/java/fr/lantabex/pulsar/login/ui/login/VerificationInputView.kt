package fr.lantabex.pulsar.login.ui.login

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The boxes of a one-time code: one box a digit, filled as the code is typed ([updateInput]); once
 * all are filled the code goes to the listener given to [setup].
 */
class VerificationInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var onComplete: (String) -> Unit = {}

    /** The digits typed so far. */
    var entries: String = ""
        private set

    fun setup(maxLength: Int, onComplete: (String) -> Unit) {
        this.onComplete = onComplete
        removeAllViews()
        repeat(maxLength) {
            addView(TextView(context).apply { gravity = Gravity.CENTER }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        updateInput(entries)
    }

    fun updateInput(input: String) {
        entries = input.take(childCount)
        (0 until childCount).forEach { (getChildAt(it) as TextView).text = entries.getOrNull(it)?.toString().orEmpty() }
        if (childCount > 0 && entries.length == childCount) onComplete(entries)
    }
}
