/*
 * Decides which navigations leave the WebView and reports load events to a WebViewCallback.
 * shouldOverrideUrlLoading hands a URL to the external browser only when three things hold: it
 * differs from the current page after normalisation, it contains no excluded path, and it comes
 * from a user gesture. Everything else loads in place. Main-frame errors on the page's own host
 * become WebviewOnMainMainUrlException. SSL errors are delegated to the SslErrorProceedHandler,
 * and each finished page notifies the callback.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.content.ActivityNotFoundException
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.internal.StabilityInferred
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.comm.ssl.SslErrorProceedHandler
import fr.lantabex.pulsar.sdk.ui.WebviewOnMainMainUrlException
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.url.UrlParser
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback
import timber.log.Timber

/**
 * This class handles the [WebView] load process with the following rule :
 * - If the url has a valid user gesture, differs from the web view current url
 *   and matches no excluded path, it is handed to the callback to be opened outside the [WebView]
 * - Any other url is loaded into the [WebView]
 */
@StabilityInferred(parameters = 0)
open class GenericWebViewClient(
    val callback: WebViewCallback,
    private val sslErrorProceedHandler: SslErrorProceedHandler,
    private val urlParser: UrlParser
) : WebViewClient() {

    /**
     * Compares the request host case-sensitively with the host urlParser extracts from the
     * WebView's current URL.
     */
    private fun WebResourceRequest?.isSameDomain(webView: WebView?) =
        this?.url?.host.equals(urlParser.extractHost(webView?.url), ignoreCase = false)

    /**
     * Both URLs go through urlParser.normalizeUrl before comparing; when the WebView has no URL
     * yet the result is false, so that navigation counts as different.
     */
    private fun WebResourceRequest?.isSameUrl(webView: WebView?) =
        this?.url.toString().let {
            val normalizedRequestUrl = urlParser.normalizeUrl(it)
            val webViewUrl = webView?.url
            webViewUrl != null && normalizedRequestUrl == urlParser.normalizeUrl(webViewUrl)
        }

    /**
     * A plain substring test, so an excluded path anywhere in the URL, including its query, keeps
     * the navigation inside the WebView.
     */
    private fun String.isExcludedUrl(): Boolean =
        excludedPaths.any { path ->
            contains(path)
        }

    private fun WebResourceRequest?.hasUserGesture(): Boolean =
        (this?.hasGesture()).orFalse()

    private fun WebResourceError?.notifyLoadError(request: WebResourceRequest?) {
        Timber.d("WebView finish loading ${this?.description}")
        callback.onMainUrlError(
            WebviewOnMainMainUrlException(
                this?.description.toString(),
                request?.url.toString()
            )
        )
    }

    companion object {
        private val prefixes =
            listOf(
                "",
                "banque-de-savoie-",
                "dupuy-de-parseval-",
                "marze-",
                "credit-maritime-mediterranee-",
                "credit-maritime-grand-ouest-",
                "bpalc-lu-"
            )

        /**
         * With seven prefixes and two suffixes, loginPaths holds 14 paths; for example "marze-"
         * with "-beta" gives "/marze-se-connecter-beta/", and the two empty strings give
         * "/se-connecter/".
         */
        private val suffixes =
            listOf(
                "",
                "-beta"
            )

        // Every combination of prefix and suffix around the login path
        private val loginPaths =
            prefixes.map { "/%prefix%se-connecter%suffix%/".replace("%prefix%", it) }
                .flatMap { path ->
                    suffixes.map { path.replace("%suffix%", it) }
                }

        // Urls containing one of these paths always stay in the WebView
        private val excludedPaths =
            listOf(
                "espace-client-redirection/pega/end-form",
                "espace-client-redirection/close-webview"
            ) + loginPaths
    }

    override fun onPageFinished(view: WebView, url: String) {
        InstrumentationCallbacks.i(this, view, url)
        Timber.d("WebView finish loading $url")
        callback.onPageLoaded()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Subresource failures and failures on other hosts are ignored after the default handling;
        // only main-frame errors on the current page's host reach the callback.
        if (request?.isForMainFrame == true && request.isSameDomain(view)) {
            error.notifyLoadError(request)
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        Timber.d("WebView received ssl error")
        // The error itself is not inspected; the handler alone decides whether to proceed or
        // cancel.
        sslErrorProceedHandler.handle(handler)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean =
        urlParser.uriToString(request?.url)?.takeIf { url ->
            !request.isSameUrl(view) && !url.isExcludedUrl() && request.hasUserGesture()
        }?.let {
            // When no activity can open the URL, ActivityNotFoundException becomes
            // onBrowserNotFound; either way true is returned, so the WebView never loads that URL
            // itself.
            try {
                callback.openInBrowser(it)
            } catch (exception: ActivityNotFoundException) {
                callback.onBrowserNotFound()
            }
            true
        } ?: false
}
