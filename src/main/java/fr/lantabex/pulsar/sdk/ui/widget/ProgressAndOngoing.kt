package fr.lantabex.pulsar.sdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import fr.lantabex.pulsar.ui.widget.LoadingFeedbackView

/**
 * The progress of an operation that goes on (see [LoadingFeedbackView]).
 */
class ProgressAndOngoing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingFeedbackView(context, attrs, defStyleAttr)
