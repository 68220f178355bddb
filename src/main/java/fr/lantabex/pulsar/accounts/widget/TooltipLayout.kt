/*
 * Draws a white rounded box with a border and an upward arrow whose tip sits at the screen x given
 * in xAnchorPoint. The top arrowHeight pixels are left for the arrow, and the body fills the rest
 * of the view. Each draw converts the screen x to view-local x by subtracting this view's own
 * screen position.
 */
package fr.lantabex.pulsar.accounts.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import fr.lantabex.pulsar.accounts.R
import org.jetbrains.anko.dip

class TooltipLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val path = Path()
  private val fillPaint = Paint().apply {
    color = Color.WHITE
    isAntiAlias = true
  }
  private val linePaint = Paint().apply {
    color = Color.WHITE
    isAntiAlias = true
    strokeWidth = context.dip(1f).toFloat()
    style = Paint.Style.STROKE
  }
  private val borderPaint = Paint().apply {
    style = Paint.Style.STROKE
    color = ContextCompat.getColor(context, R.color.g4)
    strokeWidth = context.dip(1f).toFloat()
    isAntiAlias = true
  }
  private val arrowHeight = context.dip(5).toFloat()
  private val arrowWidth = context.dip(13).toFloat()
  /**
   * Reused on every draw so onDraw allocates nothing.
   */
  private val anchorLocation = intArrayOf(0, 0)
  private val bounds = RectF()
  private val cornerRadius = context.dip(2).toFloat()

  /**
   * Screen x, not view-local x.
   */
  var xAnchorPoint = 0

  init {
    // Without this, a FrameLayout skips onDraw and nothing here would be drawn.
    setWillNotDraw(false)
  }

  override fun onDraw(canvas: Canvas) {
    // Children are drawn after onDraw, so they appear on top of the box and arrow.
    super.onDraw(canvas)

    // Rounded body below the arrow area
    bounds.set(0f, arrowHeight, width.toFloat(), height.toFloat())
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint)

    // Arrow pointing up at the anchor's x position, relative to this view
    getLocationOnScreen(anchorLocation)
    path.reset()
    // At density 2, with xAnchorPoint 150 and this view at screen x 40, the tip is at local x 110
    // and the base runs from 97 to 123.
    path.moveTo((xAnchorPoint - anchorLocation[0] - arrowWidth/2), bounds.top)
    path.lineTo((xAnchorPoint - anchorLocation[0]).toFloat(), 0f)
    path.lineTo((xAnchorPoint - anchorLocation[0] + arrowWidth/2), arrowHeight)
    // The path is left open: filling closes it, while the stroke only draws the two sloped sides.
    canvas.drawPath(path, fillPaint)
    canvas.drawPath(path, borderPaint)
    // Hides the body's border under the arrow's base
    canvas.drawLine((xAnchorPoint - anchorLocation[0] - arrowWidth/2), bounds.top, (xAnchorPoint - anchorLocation[0] + arrowWidth/2), bounds.top, linePaint)
  }
}
