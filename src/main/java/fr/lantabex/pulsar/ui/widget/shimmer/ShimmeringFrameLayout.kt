/*
 * Pulses the layout's opacity between 1 and 0.4 while content loads, and hides the layout when
 * loading ends. start() shows the layout and builds one endless reversing animation. stop()
 * cancels it, restores full opacity, hides the layout and then runs the caller's callback. The
 * animator field is the only state: non-null means running, and start() checks it so that a second
 * call never stacks a second animation.
 */
package fr.lantabex.pulsar.ui.widget.shimmer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The placeholder of a content that is loading: it pulses while shimmering, and goes away once
 * stopped.
 */
class ShimmeringFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null

    val isShimmering: Boolean get() = animator != null

    fun start() {
        visibility = View.VISIBLE
        if (animator != null) return
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f).apply {
            duration = PULSE_DURATION
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * Stops the pulse and hides the placeholder, then runs [onStopped].
     */
    fun stop(onStopped: () -> Unit = {}) {
        animator?.cancel()
        animator = null
        // cancel() leaves alpha wherever the pulse stopped, say 0.7, so it is set back to full
        // opacity here.
        alpha = 1f
        visibility = View.GONE
        onStopped()
    }

    fun startShimmering() = start()

    fun startShimmer() = start()

    fun stopShimmer(onStopped: () -> Unit = {}) = stop(onStopped)

    fun stopShimmering(onStopped: () -> Unit = {}) = stop(onStopped)

    fun showShimmer() = start()

    fun hideShimmer() = stop()

    fun hide(onHidden: () -> Unit = {}) = stop(onHidden)

    fun stopShimmerAnimation() = stop()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.resume()
    }

    /**
     * Pausing on detach keeps the endless animation from running while the layout is off screen,
     * and onAttachedToWindow resumes it.
     */
    override fun onDetachedFromWindow() {
        animator?.pause()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PULSE_DURATION = 800L
    }
}
