package fr.lantabex.pulsar.sdk.utils.webview

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebView
import fr.lantabex.pulsar.sdk.authentication.datasource.ssl.SslErrorProceedHandler
import okhttp3.OkHttpClient

/**
 * Prepares the web view of a sign-in page: JavaScript on, the page's transactions read through
 * [client] with the web view's cookies, and the form the page submits at its end handed to the
 * listener (the page calls window.pulsar.customSubmit(json)).
 */
class WebViewFactory(
    private val client: OkHttpClient,
    private val cookieManager: CookieManager,
    private val sslErrorProceedHandler: SslErrorProceedHandler,
    private val requestFactory: AuthenticationStepUpRequestFactory = AuthenticationStepUpRequestFactory()
) {
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    internal fun configure(webView: WebView, listener: InterceptingWebViewClientListener) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView.addJavascriptInterface(PostInterceptJavascriptInterface(listener), JAVASCRIPT_INTERFACE)
        webView.webViewClient = InterceptingWebViewClient(listener, client, requestFactory, cookieManager, sslErrorProceedHandler)
    }

    /** The certificate policy of the pages that web views show. */
    fun create(): SslErrorProceedHandler = sslErrorProceedHandler

    private companion object {
        const val JAVASCRIPT_INTERFACE = "pulsar"
    }
}
