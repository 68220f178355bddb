package fr.lantabex.pulsar.sdk.ui.utils.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts [text] in the clipboard under [label].
 */
fun Context.copyToClipboard(label: String, text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))
}
