/*
 * Draws each page of a PDF file into a bitmap and adds it to a container as an ImageView,
 * replacing the container's earlier children. The file descriptor, the renderer and each page are
 * closed by nested use blocks, inner ones first.
 */
package fr.lantabex.pulsar.sdk.utils.extension.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import java.io.File

/**
 * Shows every page of this PDF in [container], one image per page scaled to [width] pixels.
 * Errors reading the file are thrown to the caller.
 */
fun File.renderPdf(context: Context, width: Int, container: ViewGroup) {
    // Clearing first makes a second call replace the pages instead of adding to them.
    container.removeAllViews()
    ParcelFileDescriptor.open(this, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            for (index in 0 until renderer.pageCount) {
                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next one opens.
                renderer.openPage(index).use { page ->
                    val pageWidth = width.takeIf { it > 0 } ?: page.width
                    // The height keeps the page's shape, with integer division: a 612x792 page at
                    // width 1080 gives 1080*792/612 = 1397. A width of 0 or less uses the page's
                    // own width.
                    val bitmap = Bitmap.createBitmap(pageWidth, pageWidth * page.height / page.width, Bitmap.Config.ARGB_8888)
                    // The new bitmap is transparent, so it is filled with white before the page is
                    // drawn on it.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    container.addView(
                        ImageView(context).apply {
                            // Lets the height follow the bitmap's proportions once the width
                            // matches the container.
                            adjustViewBounds = true
                            setImageBitmap(bitmap)
                        },
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    )
                }
            }
        }
    }
}
