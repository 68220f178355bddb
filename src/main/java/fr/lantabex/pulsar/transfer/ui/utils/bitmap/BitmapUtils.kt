/*
 * Loads an image from a content Uri as a Bitmap and turns it upright using its EXIF orientation
 * tag. A null Uri gives null straight away. Otherwise the image is decoded in full first. A second
 * stream is then opened only to read the orientation, and a rotated copy replaces the decoded
 * bitmap for 90, 180 or 270 degrees. When the tag cannot be read, the image is returned unrotated.
 */
package fr.lantabex.pulsar.transfer.ui.utils.bitmap

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface

class BitmapUtils {

    fun loadBitmap(
        uri: Uri?,
        activity: Activity
    ): Bitmap? {
        return uri?.let {
            loadOrientedBitmap(activity = activity, uri = it)
        }
    }

    private fun loadOrientedBitmap(
        activity: Activity,
        uri: Uri
    ): Bitmap? {
        // The bitmap is decoded through its own read of the Uri, before the EXIF stream below is
        // opened.
        var bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)

        // If the resolver returns a null stream, this block is skipped and the unrotated bitmap is
        // returned; use closes the stream afterwards.
        activity.contentResolver.openInputStream(uri)?.use {
            run {
                // Falls back to the normal orientation when the EXIF data cannot be read
                val orientation: Int = try {
                    ExifInterface(it).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                } catch (t: Throwable) {
                    t.printStackTrace()
                    ExifInterface.ORIENTATION_NORMAL
                }

                // Only the three rotation values are handled; mirrored, transposed, normal or
                // undefined orientations leave the bitmap unchanged.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = rotateBitmap(bitmap, 90)
                    ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = rotateBitmap(bitmap, 180)
                    ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = rotateBitmap(bitmap, 270)
                }
            }
        }
        return bitmap
    }

    private fun rotateBitmap(
        bitmap: Bitmap,
        degrees: Int
    ): Bitmap {
        // Rotating over the full bounds swaps the dimensions for 90 and 270 degrees, so a
        // 4000x3000 image becomes 3000x4000. The final true asks for filtered, smoothed sampling.
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

}
