/*
 * Renders the first page of a PDF, opened through the activity's content resolver, into a white
 * bitmap four times the page size, or returns null. renderFirstPage opens the file descriptor,
 * builds a PdfRenderer on it, opens page 0 and gets its target bitmap from createBlankPageBitmap
 * before drawing. Its finally block closes the page first, then either the renderer or, if no
 * renderer was built, the descriptor.
 */
package fr.lantabex.pulsar.transfer.ui.utils.pdf

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.FileNotFoundException
import java.io.IOException
import timber.log.Timber

class PdfRendererUtils {

    fun renderFirstPage(uri: Uri, activity: Activity): Bitmap? {
        // A file that cannot be opened ends the call with null before any renderer exists.
        val mFileDescriptor: ParcelFileDescriptor? = try {
            activity.contentResolver.openFileDescriptor(uri, "r")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        if (null != mFileDescriptor) {
            var renderer: PdfRenderer? = null
            var page: PdfRenderer.Page? = null
            try {
                renderer = PdfRenderer(mFileDescriptor)
                // An empty document with zero pages falls through to the final null return.
                if (renderer.pageCount > 0) {
                    page = renderer.openPage(0)
                    // A null result means allocation failed, for example from lack of memory, and
                    // nothing is drawn.
                    val bitmap = createBlankPageBitmap(page)
                    if (null != bitmap) {
                        // With no clip and no transform, the page is scaled to fill the bitmap, so
                        // the fourfold size gives a sharper image rather than a margin.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        return bitmap
                    }
                }
            } catch (e: IOException) {
                Timber.e(e)
            } finally {
                page?.close()
                // Once built, PdfRenderer owns the descriptor and closes it itself, so exactly one
                // of the two is closed here.
                if (renderer != null) renderer.close() else mFileDescriptor.close()
            }
        }

        // Reached on a null descriptor, an IOException, an empty document or a failed bitmap.
        return null
    }


    private fun createBlankPageBitmap(page: PdfRenderer.Page): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // For example, a 595×842 page gives a 2380×3368 bitmap, about 32 MB at 4 bytes per
            // pixel.
            val factor = 4
            bitmap = Bitmap.createBitmap(
                (page.width * factor), (page.height * factor), Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap!!)
            // A new ARGB bitmap starts transparent, so the white fill gives pages without their
            // own background a white base.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        } catch (e: OutOfMemoryError) {
            Timber.e(e)
        } catch (e: Throwable) {
            Timber.e(e)
        }

        return bitmap
    }
}
