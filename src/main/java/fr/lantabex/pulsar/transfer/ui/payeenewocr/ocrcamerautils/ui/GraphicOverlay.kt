/*
 * A View that draws a set of Graphic objects over a camera preview. The camera owner sets
 * previewWidth and previewHeight and adds or clears graphics from any thread. Each change happens
 * under the overlay's own lock and then posts a redraw. onDraw recomputes the scale factors as
 * view size over preview size, then lets each graphic draw itself, using scaleX and scaleY to map
 * preview coordinates to view pixels.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class GraphicOverlay<T : GraphicOverlay.Graphic> constructor(context: Context, attrs: AttributeSet)
        : View(context, attrs) {

    private var widthScale = 1.0f
    private var heightScale = 1.0f

    /**
     * A HashSet, so an equal graphic added twice is kept once, and drawing order is not defined.
     */
    private val graphics: HashSet<T> = HashSet()
    /**
     * The preview image's size, set by the camera's owner. While either is 0, the scales keep
     * their last value (1.0 at first).
     */
    var previewWidth: Int = 0
    var previewHeight: Int = 0

    abstract class Graphic(private val mOverlay: GraphicOverlay<*>) {

        abstract fun draw(canvas: Canvas)

        fun scaleX(horizontal: Float): Float = horizontal * mOverlay.widthScale

        fun scaleY(vertical: Float): Float = vertical * mOverlay.heightScale

        fun invalidateOverlay() = mOverlay.postInvalidate()
    }

    fun clearGraphics() {
        synchronized(this) {
            graphics.clear()
        }

        // postInvalidate is used so this works off the UI thread; it is called after the lock is
        // released.
        postInvalidate()
    }

    fun addGraphic(graphic: T) {
        synchronized(this) {
            graphics.add(graphic)
        }

        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The lock is held while drawing, so addGraphic or clearGraphics cannot change the set in
        // the middle of the loop.
        synchronized(this) {
            if (previewWidth != 0 && previewHeight != 0) {
                // For example, a view 1080 wide over a 720-wide preview gives widthScale 1.5, so
                // preview x 100 draws at 150.
                widthScale = width.toFloat() / previewWidth.toFloat()
                heightScale = height.toFloat() / previewHeight.toFloat()
            }

            graphics.forEach { graphic -> graphic.draw(canvas) }
        }
    }
}
