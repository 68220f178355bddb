package fr.lantabex.pulsar.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A bar that fills from start to end, such as the time left on a tutorial step.
 */
class BulletProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val track = Paint().apply { color = Color.LTGRAY }
    private val bar = Paint().apply { color = Color.DKGRAY }

    /**
     * From 0 (empty) to 1 (full).
     */
    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    /**
     * An animator that fills the bar from empty in [duration] milliseconds; the caller starts it.
     */
    fun animateProgress(duration: Long): Animator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.duration = duration
        interpolator = LinearInterpolator()
        addUpdateListener { progress = it.animatedValue as Float }
    }

    private var bulletCount = 0

    /**
     * Splits the bar into [count] bullets, each filled in turn; 0 draws one plain bar.
     */
    fun setBulletCount(count: Int) {
        bulletCount = count.coerceAtLeast(0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bulletCount == 0) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), track)
            canvas.drawRect(0f, 0f, width * progress, height.toFloat(), bar)
            return
        }
        val slot = width.toFloat() / bulletCount
        val radius = minOf(slot, height.toFloat()) / 2
        for (i in 0 until bulletCount) {
            val paint = if ((i + 1) <= progress * bulletCount) bar else track
            canvas.drawCircle(slot * i + slot / 2, height / 2f, radius, paint)
        }
    }
}
