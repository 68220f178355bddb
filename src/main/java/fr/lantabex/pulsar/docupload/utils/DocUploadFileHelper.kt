package fr.lantabex.pulsar.docupload.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.time.LocalDateTime
import timber.log.Timber

/**
 * File operations used by the document upload flow.
 */
internal class DocUploadFileHelper(private val hashComputer: HashComputer) {

    /**
     * Builds a timestamped file name using the format `{prefix}_{timestamp}{ext}`.
     */
    fun buildTimestampedFileName(prefix: String, ext: String): String {
        val formattedTimestamp = LocalDateTime.now().format(DateFormatter.timestampFormatter())
        return "${prefix}_$formattedTimestamp$ext"
    }

    /**
     * Creates an empty temporary file in the app's `filesDir/doc-upload` directory.
     */
    @Throws(IOException::class)
    fun createTempFileInFilesDir(context: Context, prefix: String, suffix: String): File {
        val tempDir = getDocUploadDirectory(context.filesDir.absolutePath)
        // File.createTempFile inserts random characters between prefix and suffix and rejects a
        // prefix shorter than three characters.
        return File.createTempFile(prefix, suffix, tempDir)
    }

    /**
     * Resolves the display name of a file from the given URI.
     * Falls back to the URI's last path segment if the content resolver returns nothing.
     */
    fun getFileName(context: Context, uri: Uri): String {
        var name: String? = null
        // Only content URIs are queried; file and other schemes go straight to the last path
        // segment.
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the provider lacks the column, leaving name
                    // null for the fallback.
                    if (columnIndex >= 0) {
                        name = cursor.getString(columnIndex)
                    }
                }
                cursor.close()
            }
        }
        // Throws IllegalArgumentException when neither the provider nor the path yields a name.
        return name ?: uri.lastPathSegment
        ?: throw IllegalArgumentException("Filename not found for : $uri")
    }

    /**
     * Returns the size in bytes of the file at the given absolute [path].
     */
    fun getFileSize(path: String): Long = File(path).length()

    /**
     * Returns the `doc-upload` subdirectory inside the app's cache dir,
     * creating it if needed.
     */
    fun getCacheDirectory(context: Context): File {
        return getDocUploadDirectory(context.cacheDir.absolutePath)
    }

    /**
     * Reads the entire contents of [file] and computes its hash using the injected [hashComputer].
     */
    fun computeFileHash(file: File): String {
        // The whole file is loaded into memory before hashing.
        val bytes = file.inputStream().use { it.readBytes() }
        return hashComputer.computeHash(bytes)
    }

    /**
     * Returns null instead of throwing so both save methods report failure the same way.
     */
    private fun createTempFileOrNull(nameFile: String, type: String, storageDir: File?): File? =
        try {
            File.createTempFile(nameFile, type, storageDir)
        } catch (io: IOException) {
            Timber.e(io, "error while creating temporary file $nameFile with extension $type")
            null
        }

    private fun getDocUploadDirectory(pathname: String): File =
        File(pathname, "doc-upload").also { if (!it.exists()) it.mkdirs() }

    fun saveBitmap(
        bitmap: Bitmap,
        nameFile: String,
        type: String,
        storageDir: File,
        compressFormat: Bitmap.CompressFormat
    ): File? {
        val tempFile = createTempFileOrNull(nameFile, type, storageDir) ?: return null
        return try {
            tempFile.outputStream().use {
                // The bitmap is recycled once written, so callers must not reuse it after this
                // call.
                bitmap.compress(compressFormat, 100, it)
                bitmap.recycle()
            }
            tempFile
        } catch (io: IOException) {
            Timber.e(io, "error while copy bitmap image")
            null
        }
    }

    fun saveInputStream(
        inputStream: InputStream,
        nameFile: String,
        type: String,
        storageDir: File
    ): File? {
        val tempFile = createTempFileOrNull(nameFile, type, storageDir) ?: return null
        return try {
            // Only the output stream is closed here; the caller still owns and must close
            // inputStream.
            tempFile.outputStream().use {
                inputStream.copyTo(it)
            }
            tempFile
        } catch (io: IOException) {
            Timber.e(io, "error while copy input stream")
            null
        }
    }

    companion object
}
