package fr.lantabex.pulsar.sdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import fr.lantabex.pulsar.sdk.domain.model.ProgressAndOngoingEntity
import fr.lantabex.pulsar.ui.widget.LoadingFeedbackView

/**
 * The progress of an operation that goes on (see [LoadingFeedbackView]).
 */
class ProgressAndOngoing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingFeedbackView(context, attrs, defStyleAttr) {

    /**
     * Shows how much of [entity]'s total is used, in its colours ([animate] is not drawn here).
     */
    fun bind(entity: ProgressAndOngoingEntity, animate: Boolean = true) {
        show()
        setMax(entity.total.amount.toInt())
        setProgress(entity.ongoing.amount.toInt())
        setProgressColors(entity.progressColor, entity.ongoingColor)
    }
}
