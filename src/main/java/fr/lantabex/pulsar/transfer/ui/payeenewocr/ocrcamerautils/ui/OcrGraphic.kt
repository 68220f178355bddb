/*
 * A Graphic that outlines one text block and writes each of its lines on the overlay. Coordinates
 * come from the detection in preview pixels and are mapped through the overlay's current scales at
 * draw time. A null detection draws nothing.
 */
package fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.model.TextBlockDetection
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class OcrGraphic(overlay: GraphicOverlay<*>, private val textBlockDetection: TextBlockDetection?)
    : GraphicOverlay.Graphic(overlay) {

    /**
     * Box outline, 2dp wide, converted to pixels for this screen.
     */
    private val boxPaint =  Paint().apply {
                                    color = Color.WHITE
                                    style = Paint.Style.STROKE
                                    strokeWidth = overlay.context.dip(2).toFloat()
                                }

    private val textPaint = Paint().apply {
                                    color = Color.WHITE
                                    textSize = overlay.context.sp(16).toFloat()
                                }

    /**
     * Reused on each draw instead of being allocated per frame.
     */
    private var rect = RectF()

    /**
     * Requests a redraw as soon as the graphic is created.
     */
    init {
        invalidateOverlay()
    }

    override fun draw(canvas: Canvas) {

        // Each corner of the block's box is scaled separately, so the width and height factors may
        // differ.
        textBlockDetection?.let { ocr ->
            rect.set(scaleX(ocr.boundinxBox.left.toFloat()),
                    scaleY(ocr.boundinxBox.top.toFloat()),
                    scaleX(ocr.boundinxBox.right.toFloat()),
                    scaleY(ocr.boundinxBox.bottom.toFloat()))
            canvas.drawRect(rect, boxPaint)

            // drawText treats y as the baseline, so each line's text sits on the bottom edge of
            // its box, starting at its left edge.
            ocr.lines.forEach { line ->
                canvas.drawText(line.text,
                                scaleX(line.boundingBox.left.toFloat()),
                                scaleY(line.boundingBox.bottom.toFloat()),
                                textPaint)
            }
        }
    }

    companion object {

    }
}
