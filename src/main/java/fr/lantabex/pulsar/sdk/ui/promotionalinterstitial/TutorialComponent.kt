/*
 * Draws a full-size rectangle with backgroundPaint and, when a focus view is set, a circle with
 * erasePaint at that view's focus point and radius.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

internal class TutorialComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PromotionalInterstitialBackgroundView(context, attrs, defStyleAttr) {

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Needed so onDraw runs for this view.
        setWillNotDraw(false)
        // Being clickable lets the overlay take touches.
        isClickable = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        focusView?.also { focusView ->
            val point = focusView.computeFocusPoint()
            canvas.drawCircle(point.x, point.y, point.radius, erasePaint)
        }
    }
}
