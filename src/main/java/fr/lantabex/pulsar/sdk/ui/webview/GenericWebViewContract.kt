/*
 * Defines the view and presenter pair for the generic web view screen. View loads URLs, optionally
 * with POST parameters and headers, and shows loading, errors, shared or saved files, permissions
 * and deep links. Many of its methods have empty defaults, so implementers override only what they
 * use. Presenter starts from loadWebView with a WebViewConfig. It also receives WebViewCallback
 * and GenericWebChromeClientCallback events, then the permission and file-chooser results the View
 * collects.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.net.Uri
import android.webkit.GeolocationPermissions
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.webview.WebViewCallback

interface GenericWebViewContract {

    interface View : BaseView<Presenter> {

        /**
         * postParams defaults to an empty string and headersParams to an empty map, so a plain
         * load needs only the URL, title and action-bar flag.
         */
        fun load(url: String, title: String, displayActionBar: Boolean, postParams: String = "", headersParams: Map<String, String> = mapOf())

        fun loadUrl(url: String, baseUrl: String, isNative: Boolean)

        fun loadUrlWithParams(url: String, baseUrl: String, isNative: Boolean, postParams: String, headers: Map<String, String>)

        fun reloadPage()

        fun hideActionBar()

        fun finish()

        fun openUrl(url: String) = Unit

        fun showErrorPage()
        fun showLoading() {}
        fun hideLoading() {}
        fun shareFile(name: String, data: String, mimeType: String?) = Unit
        fun showUserParameters(user: UserParameters) = Unit
        fun showError(error: Throwable)
        fun openDeepLink(deepLink: String) = Unit
        fun showWebPermissions(id: Int, webPermissions: List<WebPermission>) = Unit
        fun showGeolocationPrompt(origin: String?, callback: GeolocationPermissions.Callback?) = Unit
        fun setAcceptedMimeTypes(mimeTypes: Array<String>?) = Unit
        fun saveFileWithType(name: String, fileType: String, data: String) = Unit
        fun saveFile(name: String, data: String) = Unit
        fun onRequestResult(requestID: String, fallbackAvailable: Boolean) = Unit
        fun onRequestFallbackResult(requestID: String, fallbackAvailable: Boolean) = Unit
    }

    interface Presenter :
        BasePresenter<View>,
        WebViewCallback,
        GenericWebChromeClientCallback {

        fun loadWebView(webViewConfig: WebViewConfig, postParams: String?)

        fun onWebPermissionResult(id: Int, isGranted: Boolean)
        fun onGeolocationPermissionResult(origin: String?, callback: GeolocationPermissions.Callback?, isGranted: Boolean)
        fun onStoragePermissionResult(isGranted: Boolean)
        fun onFileChosen(result: Array<Uri>)
        /**
         * By default this forwards both arguments unchanged to the inherited onSecurPassRequest.
         */
        fun onRequestFallback(requestID: String, fallbackAvailable: Boolean) = onSecurPassRequest(requestID, fallbackAvailable)
        fun onBackPressed()
    }
}
