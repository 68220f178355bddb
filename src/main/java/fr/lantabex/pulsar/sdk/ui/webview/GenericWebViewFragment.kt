package fr.lantabex.pulsar.sdk.ui.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.WebviewWrongUsageException
import fr.lantabex.pulsar.sdk.utils.url.UrlParser
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback
import fr.lantabex.pulsar.sdk.utils.webview.WebViewFactory
import org.koin.android.ext.android.inject

/**
 * Shows the page of its [WebViewConfig] (argument "WEB_VIEW_CONFIG_PARCELABLE_KEY"), posting
 * "WEB_VIEW_POST_PARAMS_KEY" when given: the presenter sets the cookies and the address
 * parameters, this view loads the page and answers what the page asks of the app.
 */
open class GenericWebViewFragment :
    MvpFragment<GenericWebViewContract.View, GenericWebViewContract.Presenter>(R.layout.fragment_generic_web_view),
    GenericWebViewContract.View {

    override val presenter: GenericWebViewContract.Presenter by inject()

    protected val webViewFactory: WebViewFactory by inject()

    /** What the page's clients and bridges report to. */
    protected val webViewCallback: WebViewCallback get() = presenter

    open val genericWebViewClient: GenericWebViewClient by lazy {
        GenericWebViewClient(webViewCallback, webViewFactory.create(), UrlParser())
    }

    private var webView: WebView? = null

    /** The objects that the page's script reaches, each under its name. */
    open fun getJavascriptInterfaces(): List<Pair<Any, String>> = emptyList()

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.genericWebView)
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = genericWebViewClient
        webView.webChromeClient = GenericWebChromeClient(requireContext(), webViewFactory.create(), presenter)
        getJavascriptInterfaces().forEach { (bridge, name) -> webView.addJavascriptInterface(bridge, name) }
        val config = webViewConfig()
        if (config == null) showError(WebviewWrongUsageException())
        else presenter.loadWebView(config, arguments?.getString(POST_PARAMS_KEY))
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    private fun webViewConfig(): WebViewConfig? = arguments?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(CONFIG_KEY, WebViewConfig::class.java)
        else @Suppress("DEPRECATION") (it.getParcelable<Parcelable>(CONFIG_KEY) as? WebViewConfig)
    }

    /** Goes back in the page's history; false when there is none and the screen may close. */
    fun onBackPressed(): Boolean {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
            return true
        }
        presenter.onBackPressed()
        return false
    }

    override fun load(url: String, title: String, displayActionBar: Boolean, postParams: String, headersParams: Map<String, String>) {
        activity?.title = title
        if (!displayActionBar) hideActionBar()
        loadUrlWithParams(url, "", false, postParams, headersParams)
    }

    override fun loadUrl(url: String, baseUrl: String, isNative: Boolean) {
        showPage()
        webView?.loadUrl(url)
    }

    override fun loadUrlWithParams(url: String, baseUrl: String, isNative: Boolean, postParams: String, headers: Map<String, String>) {
        showPage()
        if (postParams.isNotEmpty()) webView?.postUrl(url, postParams.toByteArray())
        else webView?.loadUrl(url, headers)
    }

    override fun reloadPage() {
        webView?.reload()
    }

    override fun hideActionBar() {
        compatActivity.supportActionBar?.hide()
    }

    override fun finish() {
        activity?.finish()
    }

    override fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this address; the page stays as it is.
        }
    }

    override fun showErrorPage() {
        webView?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.genericWebViewError)?.visibility = View.VISIBLE
    }

    private fun showPage() {
        webView?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.genericWebViewError)?.visibility = View.GONE
    }

    override fun showError(error: Throwable) = showError(error, null, null, null, null)

    override fun showGeolocationPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        requestPermissions(*WebPermission.GEOLOCATION.androidPermissions) {
            onGranted { presenter.onGeolocationPermissionResult(origin, callback, true) }
            onDenied { presenter.onGeolocationPermissionResult(origin, callback, false) }
        }
    }

    companion object {
        private const val CONFIG_KEY = "WEB_VIEW_CONFIG_PARCELABLE_KEY"
        private const val POST_PARAMS_KEY = "WEB_VIEW_POST_PARAMS_KEY"

        @JvmStatic
        @JvmOverloads
        fun newInstance(webViewConfig: WebViewConfig?, postParams: String? = null) = GenericWebViewFragment().apply {
            arguments = bundleOf(CONFIG_KEY to webViewConfig, POST_PARAMS_KEY to postParams)
        }
    }
}
