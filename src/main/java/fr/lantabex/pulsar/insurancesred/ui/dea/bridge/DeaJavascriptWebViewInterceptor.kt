/*
 * Exposes the DEA page's native actions to JavaScript. Each @JavascriptInterface method passes its
 * argument unchanged to the injected callback, so page calls reach the presenter with no logic in
 * between.
 */
package fr.lantabex.pulsar.insurancesred.ui.dea.bridge

import android.webkit.JavascriptInterface

import com.fasterxml.jackson.core.JsonProcessingException

class DeaJavascriptWebViewInterceptor(
    private val callback: DeaJavascriptCallback
) {

    @JavascriptInterface
    fun openBrowser(url: String) {
        callback.openBrowser(url)
    }

    @JavascriptInterface
    fun openSimulations() {
        callback.openSimulations()
    }

    @JavascriptInterface
    @Throws(JsonProcessingException::class)
    fun downloadFile(jsonData: String) {
        callback.downloadFile(jsonData)
    }

    @JavascriptInterface
    fun openUniverses() {
        callback.openUniverses()
    }
}
