package fr.lantabex.pulsar.sdk.ui.webview

import android.app.Dialog
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import fr.lantabex.pulsar.comm.ssl.SslErrorProceedHandler

/** The client of a window that a page opens (a strong authentication page): the same certificate policy. */
internal class WebViewStepUpWebClient(private val sslErrorProceedHandler: SslErrorProceedHandler) : WebViewClient() {
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) =
        sslErrorProceedHandler.handle(handler)
}

/** Closes the window's [dialog] when the page closes the window. */
internal class WebViewStepUpChromeClient(private val dialog: Dialog?) : WebChromeClient() {
    override fun onCloseWindow(window: WebView?) {
        dialog?.dismiss()
    }
}
