/*
 * A bridge object exposed to page JavaScript: each customSubmit call logs the JSON string and
 * passes it unchanged to the listener's onSubmitData.
 */
package fr.lantabex.pulsar.sdk.utils.webview

import android.webkit.JavascriptInterface
import timber.log.Timber

internal class PostInterceptJavascriptInterface(private val interceptingWebViewClientListener: InterceptingWebViewClientListener) {

    @JavascriptInterface
    fun customSubmit(json: String) {
        Timber.d(TAG + " Response data: " + json);
        interceptingWebViewClientListener.onSubmitData(json)
    }

    private companion object {
        private val TAG = "PostInterceptJavascriptInterface"
    }
}
