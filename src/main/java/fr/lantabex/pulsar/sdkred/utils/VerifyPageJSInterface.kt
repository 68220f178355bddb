/*
 * Receives a node count from page script and runs either the empty or the complete callback on the
 * UI thread.
 */
package fr.lantabex.pulsar.sdkred.utils

import android.app.Activity
import android.webkit.JavascriptInterface

class VerifyPageJSInterface(
        private val activity: Activity,
        private val onEmptyPageAction: () -> Unit,
        private val onCompletePageAction: () -> Unit
) {

    private fun isEmptyPage(count: Int): Boolean {
        return count <= 0
    }

    @JavascriptInterface
    fun verifyPage(elementsCount: Int) {
        // Bridge calls arrive off the main thread; callbacks touching the WebView must run here.
        activity.runOnUiThread {
            if (isEmptyPage(elementsCount)) {
                onEmptyPageAction.invoke()
            } else {
                onCompletePageAction.invoke()
            }
        }
    }
}
