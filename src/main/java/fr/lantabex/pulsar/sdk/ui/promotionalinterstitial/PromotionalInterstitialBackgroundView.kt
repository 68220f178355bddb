/*
 * Base layout holding the focus target and the two paints its subclasses draw with: one dims and
 * one erases.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

abstract class PromotionalInterstitialBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The generic subclass reads this on each onDraw, and null means no cutout is drawn.
     */
    var focusView: FocusView? = null

    val backgroundPaint = Paint().apply {
        color = Color.BLACK
        // An alpha of 184 out of 255 makes this black roughly 72% opaque.
        alpha = 184
        isAntiAlias = true
    }

    val erasePaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }

}
