/*
 * Links each upload document type to a file extension, a bitmap compression format and an HTTP
 * media type. It can also pick a type from a MIME string.
 */
package fr.lantabex.pulsar.docupload.ui

import android.graphics.Bitmap
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import okhttp3.MediaType

enum class ImageDocumentType(val extension: String, val compressFormat: Bitmap.CompressFormat) {

    JPEG(".jpg", Bitmap.CompressFormat.JPEG),
    PNG(".png", Bitmap.CompressFormat.PNG),
    /**
     * PDF reuses the JPEG compression format.
     */
    PDF(".pdf", Bitmap.CompressFormat.JPEG);

    fun getMediaType(): MediaType {
        return when (this) {
            PNG -> MEDIATYPE.IMAGE_PNG.mediaType
            JPEG -> MEDIATYPE.IMAGE_JPEG.mediaType
            PDF -> MEDIATYPE.PDF.mediaType
        }
    }

    companion object {

        fun fromMimeType(mimeType: String): ImageDocumentType {
            // Matching is exact and case-sensitive. Any other string, including an empty one,
            // falls back to JPEG.
            return when (mimeType) {
                "image/png" -> PNG
                "image/jpeg" -> JPEG
                "application/pdf" -> PDF
                else -> JPEG
            }
        }
    }
}
