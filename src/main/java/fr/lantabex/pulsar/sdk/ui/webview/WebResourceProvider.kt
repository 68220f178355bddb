/*
 * Gets a WebView request's URL as a string, or null if absent.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.webkit.WebResourceRequest

class WebResourceProvider {

    fun extractUrl(request: WebResourceRequest?): String? {
        return request?.url?.toString()
    }

}
