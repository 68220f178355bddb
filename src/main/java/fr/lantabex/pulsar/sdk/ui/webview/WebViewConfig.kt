package fr.lantabex.pulsar.sdk.ui.webview

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The page a web view screen shows: its [url], the screen's [title], how it is shown ([type]), the
 * base URL its relative links resolve against, the headers its request carries, and whether a
 * local file (file:///) may be shown.
 */
@Parcelize
data class WebViewConfig(
    val url: String,
    val title: String,
    val type: WebViewType = WebViewType.STATELESS_WEB_VIEW_HEADER,
    val baseUrl: String = "",
    val headers: Map<String, String> = emptyMap(),
    val authorizeLocalFileUrl: Boolean = false
) : Parcelable {

    val webViewType: WebViewType get() = type
}
