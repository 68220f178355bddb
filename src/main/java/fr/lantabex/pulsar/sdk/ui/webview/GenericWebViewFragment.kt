package fr.lantabex.pulsar.sdk.ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import java.io.IOException

/**
 * Shows the page of a [WebViewConfig] in a web view, posting [ARG_POST_PARAMS] to it when given;
 * an activity that is a [GenericWebViewCallbackContract] is told when the page cannot be loaded.
 */
open class GenericWebViewFragment : Fragment() {

    protected val webViewConfig: WebViewConfig? get() = arguments?.getParcelable(ARG_CONFIG)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        WebView(requireContext())

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view as WebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    (activity as? GenericWebViewCallbackContract)?.onError(IOException(error.description.toString()))
                }
            }
        }
        val config = webViewConfig ?: return
        val postParams = arguments?.getString(ARG_POST_PARAMS)
        if (postParams != null) webView.postUrl(config.url, postParams.toByteArray())
        else webView.loadUrl(config.url, config.headers)
    }

    companion object {
        private const val ARG_CONFIG = "ARG_WEB_VIEW_CONFIG"
        private const val ARG_POST_PARAMS = "ARG_POST_PARAMS"

        fun newInstance(webViewConfig: WebViewConfig?, postParams: String? = null) = GenericWebViewFragment().apply {
            arguments = bundleOf(ARG_CONFIG to webViewConfig, ARG_POST_PARAMS to postParams)
        }
    }
}
