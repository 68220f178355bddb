/*
 * Draws a translucent dimming layer over the whole view, then erases a rounded rectangle around
 * the focused view's row, inset 8dp from each side. The hole spans the focused view's height and
 * is centered on the computed focus y.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import org.jetbrains.anko.dip

class PromotionalInterstitialBackgroundGenericView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : PromotionalInterstitialBackgroundView(context, attrs, defStyleAttr) {

    private val rectF = RectF()

    init {
        // Its own layer keeps the CLEAR erase confined to this view's pixels, and
        // setWillNotDraw(false) makes the ViewGroup call onDraw.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        focusView?.let { view ->
            val focusPoint = view.computeFocusPoint()

            val borderFocus = context.dip(8).toFloat()

            // The horizontal bounds use only the focused view's width, whatever its x. For
            // example, width 1080 with 8dp as 24px gives 24 to 1056.
            rectF.set(
                borderFocus,
                focusPoint.y - view.view.height / 2,
                (view.view.width - borderFocus),
                focusPoint.y + view.view.height / 2
            )

            val rx = context.dip(4).toFloat()
            canvas.drawRoundRect(rectF, rx, rx, erasePaint)
        }

    }

}
