/*
 * Handles WebView requests to open a new window by building a child WebView, and passes
 * geolocation and file-chooser prompts to a GenericWebChromeClientCallback. onCreateWindow creates
 * the child WebView. createDialog shows it full-screen only if the activity found by unwrapping
 * the context is at least STARTED. configureWebView enables JavaScript and installs step-up
 * clients bound to that dialog. attachWebViewTransport then returns the child through the result
 * message.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Message
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import fr.lantabex.pulsar.comm.ssl.SslErrorProceedHandler
import timber.log.Timber

@StabilityInferred(parameters = 0)
internal open class GenericWebChromeClient(
    private val context: Context,
    private val sslErrorProceedHandler: SslErrorProceedHandler,
    private val chromeClientCallback: GenericWebChromeClientCallback
) : WebChromeClient() {

    /**
     * Returns null when no ComponentActivity is reachable or it is below STARTED; the child
     * WebView is then configured with a null dialog and is not shown.
     */
    private fun createDialog(webView: WebView): Dialog? =
        findLifecycleOwner(context)?.takeIf { it.lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED) }
            ?.let {
                Dialog(context).apply {
                    setContentView(webView)
                    window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    show()
                }
            }

    private fun configureWebView(webView: WebView, dialog: Dialog?): WebView {
        webView.settings.apply {javaScriptEnabled = true}
        webView.webViewClient = WebViewStepUpWebClient(sslErrorProceedHandler)
        webView.webChromeClient = WebViewStepUpChromeClient(dialog)
        return webView
    }

    /**
     * Recurses through ContextWrapper base contexts until it reaches a ComponentActivity or a
     * context that wraps nothing.
     */
    private fun findLifecycleOwner(context: Context): LifecycleOwner? {
        return when (context) {
            is ComponentActivity -> context
            is ContextWrapper -> findLifecycleOwner(context.baseContext)
            else -> null
        }
    }

    /**
     * The child must be set on the transport before sendToTarget, because sending the message is
     * what hands the new window to the WebView that asked for it.
     */
    private fun attachWebViewTransport(resultMsg: Message?, webView: WebView) {
        val transport = resultMsg?.obj as WebView.WebViewTransport
        transport.webView = webView
        resultMsg.sendToTarget()
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        Timber.d("WEBVIEW - Intercept webview client windows open")
        val webView = WebView(context)
        val webViewWithConfiguration = configureWebView(webView, createDialog(webView))
        attachWebViewTransport(resultMsg, webViewWithConfiguration)
        // Returning true tells WebView a window was created, which matches the transport message
        // already sent.
        return true
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) = chromeClientCallback.showGeolocationPrompt(origin, callback)

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        chromeClientCallback.showFileChooser(filePathCallback, fileChooserParams)
        // Returning true claims the request, so the callback becomes responsible for answering
        // filePathCallback.
        return true
    }
}
