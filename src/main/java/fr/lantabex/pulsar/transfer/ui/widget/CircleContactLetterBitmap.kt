/*
 * Draws a filled circle in a colour resource on a transparent square bitmap, then centres the
 * given text on it. Every size comes from the side length, which is sizeDp converted to pixels:
 * the centre and radius are half the side, and the text size equals the radius.
 */
package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko.dip

object CircleContactLetterBitmap {
    fun createLetterBitmap(
        context: Context,
        @ColorRes backgroundColor: Int,
        @ColorRes textColor: Int,
        font: Int?,
        sizeDp: Float,
        text: String
    ): Bitmap {
        // For example, 40 dp at density 2 gives an 80 px side, centre (40, 40), radius 40 and text
        // size 40 px.
        val size = context.dip(sizeDp)
        val centerX = size / 2f
        val centerY = size / 2f
        val radius = size / 2f

        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // transparency
        canvas.drawARGB(0, 0, 0, 0)

        //paint circle
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, backgroundColor)
        canvas.drawCircle(centerX, centerY, radius, paint)


        // Empty text leaves only the circle.
        if (text.isNotEmpty()) {
            // paint letter
            val paint2 = Paint()
            paint2.color = ContextCompat.getColor(context, textColor)
            // text anti alias
            paint2.isAntiAlias = true
            // text size
            paint2.textSize = radius
            // A null font keeps the default typeface.
            font?.let { paint2.typeface = ResourcesCompat.getFont(context, it) }
            val textBound = Rect()
            paint2.getTextBounds(text, 0, text.length, textBound)
            // getTextBounds measures the glyphs' ink relative to the baseline origin, so
            // subtracting its exact centre puts the visible text's centre on the circle's centre.
            // For example, exactCenterY of -14 with centreY 40 places the baseline at y 54.
            canvas.drawText(text, centerX - textBound.exactCenterX(), centerY - textBound.exactCenterY(), paint2)
        }

        return output
    }
}
