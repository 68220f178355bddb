/*
 * Routes navigation requests in the web view: tel, mailto, PDF-print and app URLs go to
 * DeaWebViewClientCallback, and every other URL is left for the web view to load.
 * shouldOverrideUrlLoading tests these cases in a fixed order, so the first check that matches
 * decides what happens. The URL parser is shared with GenericWebViewClient and is also used here
 * to read query parameters.
 */
package fr.lantabex.pulsar.insurancesred.ui.dea.webviewclient

import android.net.MailTo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import fr.lantabex.pulsar.comm.ssl.SslErrorProceedHandler
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewClient
import fr.lantabex.pulsar.sdk.utils.url.UrlParser
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback
import timber.log.Timber

class DeaWebViewClient(
    private val urlParser: UrlParser,
    sslErrorProceedHandler: SslErrorProceedHandler,
    callback: WebViewCallback,
    private val deaWebViewClientCallback: DeaWebViewClientCallback
) : GenericWebViewClient(callback, sslErrorProceedHandler, urlParser) {

    //region PRIVATE FUNCTIONS
    private fun isForceDownload(url: String): Boolean {
        // True only when the forcedownload parameter is exactly the string 1; a missing parameter
        // or any other value gives false.
        return urlParser.getQueryParameter(url, "forcedownload") == "1"
    }

    private fun isTelUrl(url: String): Boolean {
        return url.startsWith("tel:", ignoreCase = true)
    }

    private fun isImpressionPdfUrl(url: String): Boolean {
        return url.contains("ImpressionPDFMobile", ignoreCase = true)
    }

    private fun isMailtoUrl(url: String): Boolean {
        return url.startsWith("mailto:", ignoreCase = true)
    }

    /**
     * Whether the URL must be handed to the app instead of being loaded in the web view.
     */
    private fun isAppUrl(url: String): Boolean {
        // The first address must match the whole URL, ignoring case, while the second only has to
        // appear somewhere in it, so paths or queries after it still count.
        return url.equals("https://dea-preprod.example/", true)
                || url.contains("https://dea.example/identification", true)
    }
    //endregion

    //region COMMON WEBVIEWCLIENT FUNCTIONS
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Timber.d("shouldOverrideUrlLoading request : ${request?.url}")
        // A null request gives the string "null", which matches no case and reaches the else
        // branch.
        val url = request?.url.toString()
        when {
            isTelUrl(url) -> {
                // For tel:0102 the callback receives 0102.
                deaWebViewClientCallback.onTelUrl(
                    url.substringAfter("tel:")
                )
            }
            isMailtoUrl(url) -> {
                // MailTo.parse splits the mailto URL into recipient, subject and body, and any of
                // them may be null.
                val mailtoUrl = MailTo.parse(url)
                deaWebViewClientCallback.onMailto(mailtoUrl.to, mailtoUrl.subject, mailtoUrl.body)
            }
            isImpressionPdfUrl(url) -> {
                // Without forcedownload=1 no callback runs, but true is still returned, so the web
                // view does not load the URL.
                if (isForceDownload(url)) {
                    val fileName = urlParser.getQueryParameter(url, "filename")
                    deaWebViewClientCallback.onPdfDownload(url, fileName.orEmpty())
                }
            }
            isAppUrl(url) -> {
                deaWebViewClientCallback.onAppUrl(url)
            }
            else -> {
                // Returning false lets the web view load the URL itself.
                return false
            }
        }

        return true
    }
//endregion

    companion object
}
