/*
 * Watches a WebView's traffic. Requests whose URL contains "transaction/" but not "step" are
 * fetched natively through OkHttp with the WebView's cookies. The body is reported to the listener
 * as a string and then returned to the WebView as the page content. URLs mentioning error.html or
 * Errors trigger onError but still load normally. Pages containing acsconsumer are hidden once
 * loaded, and SSL errors are delegated to the injected handler.
 */
package fr.lantabex.pulsar.sdk.utils.webview

import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import fr.lantabex.pulsar.sdk.authentication.datasource.ssl.SslErrorProceedHandler
import fr.lantabex.pulsar.sdk.datasource.bapi.cookie.WebViewCookieJar
import fr.lantabex.pulsar.sdk.utils.extension.io.readAsString
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import okhttp3.OkHttpClient
import timber.log.Timber

internal class InterceptingWebViewClient(
    private val interceptingWebViewClientListener: InterceptingWebViewClientListener,
    private val client: OkHttpClient,
    private val authenticationStepUpRequestFactory: AuthenticationStepUpRequestFactory,
    private val cookieManager: CookieManager,
    private val sslErrorProceedHandler: SslErrorProceedHandler,
) : WebViewClient() {
    /**
     * Returns null, so the WebView loads the URL itself, when the URL is not a transaction URL or
     * when anything throws; thrown exceptions also reach onError.
     */
    private fun fetchTransactionResponse(url: URL): WebResourceResponse? {
        val shouldContinue = isTransactionUrl(url)
        if (shouldContinue) {
            return try {
                val stepUpClient = client
                    .newBuilder()
                    .retryOnConnectionFailure(true)
                    .cookieJar(WebViewCookieJar(cookieManager))
                    .build()
                val stepUpRequest = authenticationStepUpRequestFactory.createRequest(url)
                val stepUpCall = stepUpClient.newCall(stepUpRequest)
                // This is a blocking call; shouldInterceptRequest runs on a WebView background
                // thread, not the UI thread.
                val response = FirebasePerfOkHttpClient.execute(stepUpCall)
                val responseStream = response.body?.byteStream()
                val copy = ByteArrayOutputStream()
                // The body is buffered into memory because it is consumed twice, once as a string
                // for the listener and once as the stream given to the WebView; use closes the
                // response, and a null body leaves both empty.
                response.use { responseStream?.copyTo(copy) }
                val copyInputStream = ByteArrayInputStream(copy.toByteArray())
                interceptingWebViewClientListener.onResponseBody(copyInputStream.readAsString())
                val fetchedResponse = WebResourceResponse(
                    response.body?.contentType()?.let { "${it.type}/${it.subtype}" },
                    "UTF-8",
                    ByteArrayInputStream(copy.toByteArray()),
                )
                fetchedResponse
            } catch (exception: Exception) {
                interceptingWebViewClientListener.onError(exception)
                null
            }
        } else return null
    }

    /**
     * For example, ".../transaction/42" qualifies, but ".../transaction/step-up" does not.
     */
    private fun isTransactionUrl(url: URL): Boolean =
        url.toString().contains("transaction/") && !url.toString().contains("step")

    override fun onPageFinished(view: WebView, url: String) {
        if (url.contains("acsconsumer")) {
            view.visibility = View.GONE
        }
        super.onPageFinished(view, url)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        Timber.e("WebView receiveed ssl error")
        sslErrorProceedHandler.proceedOnSslError(handler)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        // The default result, returned for every URL not fetched natively.
        val response = super.shouldInterceptRequest(view, request)

        val url = request.url.toString()
        return when {
            // Transaction URLs never reach the error check below, and those containing "step" come
            // back null from the fetch.
            url.contains("transaction/") -> fetchTransactionResponse(URL(url))
            url.contains("error.html", ignoreCase = true) || url.contains("Errors", ignoreCase = true) -> {
                interceptingWebViewClientListener.onError(Throwable("ICG Url contains ERRORS flag"))
                response
            }
            else -> response
        }
    }

    companion object
}
