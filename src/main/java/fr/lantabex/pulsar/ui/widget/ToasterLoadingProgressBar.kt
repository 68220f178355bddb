package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The loading, success and error strip shown over a screen (see [LoadingFeedbackView]).
 */
class ToasterLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingFeedbackView(context, attrs, defStyleAttr)
