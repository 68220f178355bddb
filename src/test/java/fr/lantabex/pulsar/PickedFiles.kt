package fr.lantabex.pulsar

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/**
 * The file [name] that the user picks in the system's file picker (which Robolectric lacks): its content URI, which a
 * provider answers as the picker's does, with its name, size, [type] and [content].
 */
fun pickedFile(name: String, type: String, content: ByteArray): Uri {
    val uri = Uri.parse("content://picked.files/$name")
    ShadowContentResolver.registerProviderInternal(uri.authority, PickedFile(content.size.toLong(), type))
    shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { content.inputStream() }
    return uri
}

private class PickedFile(private val size: Long, private val type: String) : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(uri.lastPathSegment!!, size)) }
    override fun getType(uri: Uri) = type
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
