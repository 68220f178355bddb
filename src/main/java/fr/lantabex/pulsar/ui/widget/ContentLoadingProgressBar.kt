package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The loading, success and error state shown in place of a content (see [LoadingFeedbackView]).
 */
class ContentLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingFeedbackView(context, attrs, defStyleAttr)
