/*
 * Shows one bitmap stretched over the whole canvas and can fade a second bitmap in on top of it.
 * crossFadeToResource first bakes what is on screen, including a half-finished fade, into a new
 * current bitmap. It then decodes the target as the pending bitmap and starts an animator that
 * raises the overlay alpha from 0 to 255, invalidating on each step. When the animator ends, the
 * pending bitmap becomes current; setImage cancels any running animator and replaces the current
 * bitmap directly.
 */
package fr.lantabex.pulsar.ui.drawable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

class CrossFadeDrawable(context: Context, @DrawableRes image: Int) : Drawable() {

    private val resources = context.resources

    private var currentBitmap: Bitmap = BitmapFactory.decodeResource(resources, image)
    private var pendingBitmap: Bitmap? = null

    /**
     * Paint alpha for the pending overlay, from 0 to 255, changed only by the animator; the
     * Drawable's own setAlpha never touches it.
     */
    private var alpha = 0
    private var animator: ValueAnimator? = null

    /**
     * Displays an image, cancelling any pending fade that may happen in [crossFadeToResource].
     *
     * @param image The image to display.
     */
    fun setImage(image: Bitmap) {
        // On Android, cancelling a running animator also fires onAnimationEnd, so finishFade runs
        // here before currentBitmap is overwritten.
        cancelAnimation()
        currentBitmap = image
        invalidateSelf()
    }

    /**
     * Cross-fades to a bitmap decoded from a drawable resource.
     *
     * @param image The target image.
     * @param duration The animation duration, in milliseconds.
     */
    fun crossFadeToResource(@DrawableRes image: Int, duration: Long = 500) {
        // Baking the visible blend first lets a fade started during another fade continue from
        // what was on screen instead of jumping.
        drawFrame()
        pendingBitmap = BitmapFactory.decodeResource(resources, image)
        startAnimation(duration)
    }

    private fun drawFrame() {
        setImage(buildFrame())
    }

    /**
     * With a pending bitmap, returns a new ARGB_8888 snapshot at current's size with the overlay
     * at the present alpha, so alpha 128 gives roughly an even blend; otherwise returns
     * currentBitmap itself.
     */
    private fun buildFrame(): Bitmap =
        if (pendingBitmap != null) {
            Bitmap.createBitmap(
                currentBitmap.width,
                currentBitmap.height,
                Bitmap.Config.ARGB_8888
            ).also { bitmap ->
                val canvas = Canvas(bitmap).apply {
                    drawBitmap(currentBitmap, null, Rect(0, 0, width, height), null)
                }
                drawPendingOverlay(canvas)
            }
        } else {
            currentBitmap
        }

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(currentBitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
        drawPendingOverlay(canvas)
    }

    private fun drawPendingOverlay(canvas: Canvas) {
        pendingBitmap?.let { bitmap ->
            canvas.drawBitmap(
                bitmap,
                null,
                Rect(0, 0, canvas.width, canvas.height),
                Paint().apply {
                    // Qualified because inside Paint.apply a bare alpha would be the Paint's own
                    // property.
                    alpha = this@CrossFadeDrawable.alpha
                }
            )
        }
    }

    private fun startAnimation(duration: Long) {
        animator = ValueAnimator.ofInt(0, 255)
            .also { it.duration = duration }
            .apply {
                addUpdateListener { setFadeAlpha(it.animatedValue as Int) }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) = finishFade()
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationStart(animation: Animator) = Unit
                })
            }.also(ValueAnimator::start)
    }

    //region fade animation
    private fun setFadeAlpha(alpha: Int) {
        this.alpha = alpha
        invalidateSelf()
    }

    private fun finishFade() {
        pendingBitmap?.let { currentBitmap = it }
        pendingBitmap = null
        animator = null
    }
    //endregion

    //region cancellation
    private fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }
    //endregion

    //region boilerplate
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    override fun setAlpha(alpha: Int) = Unit
    override fun setColorFilter(colorFilter: ColorFilter?) = Unit
    //endregion

}
