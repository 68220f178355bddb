/*
 * Checks that a page loaded in a WebView is not blank: after each load, a script passes the body's
 * child node count to a JavaScript bridge, which reloads the original URL on zero and otherwise
 * runs the completion callback, so a blank page keeps reloading.
 */
package fr.lantabex.pulsar.sdkred.utils

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks

fun WebView.addVerifyPageInterface(
    activity: Activity,
    url: String,
    onCompletePageAction: () -> Unit
) {
    // The registered name must match the name called by the script in loadVerifyPage.
    addJavascriptInterface(
        VerifyPageJSInterface(
            activity = activity,
            onEmptyPageAction = {
                InstrumentationCallbacks.d(this)
                loadUrl(url)
            },
            onCompletePageAction = onCompletePageAction
        ),
        "VerifyPageJSInterface"
    )
}

fun WebView.clearWebViewData() {
    clearCache(true)
    clearHistory()
    settings.domStorageEnabled = true
    // JavaScript must stay enabled for the page check to run.
    settings.javaScriptEnabled = true
}

fun WebView.loadVerifyPage(activity: Activity, url: String, onCompletePageAction: () -> Unit) {
    addVerifyPageInterface(activity, url, onCompletePageAction)
    webViewClient = object : WebViewClient() {

        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            InstrumentationCallbacks.i(this, view, url)
            super.onPageFinished(view, url)
            view?.let {
                InstrumentationCallbacks.d(it)
                it.loadUrl("javascript: var count = document.body.childNodes; VerifyPageJSInterface.verifyPage(count.length);")
            }
        }
    }
}
