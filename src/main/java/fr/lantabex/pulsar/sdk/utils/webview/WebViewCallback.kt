package fr.lantabex.pulsar.sdk.utils.webview

import fr.lantabex.pulsar.sdk.ui.WebviewOnMainMainUrlException

/**
 * What a web page shown in the app asks of it, through the page's JavaScript bridge or its
 * navigation: open a link outside, save or share a file, close the page, ask for permissions or
 * a Securpass validation.
 */
interface WebViewCallback {
    fun onBridgeMessage(name: String, data: String)
    fun openExternalUrl(url: String)
    fun reportError(error: Exception)
    fun dispatchEvent(name: String, type: String, data: String)
    fun saveFile(data: String, mimeType: String?, extension: String?)
    fun openDeepLink(deepLink: String)
    fun close()
    fun disconnect()
    fun onSecurPassRequest(requestID: String, fallbackAvailable: Boolean)
    fun requestPermissions(id: Int, permissions: List<String>)
    fun onVisibilityChanged(visible: Boolean)
    fun onStartSecurPass(requestID: String, fallbackAvailable: Boolean)
    fun postNotification(name: String)
    fun refresh()
    fun hideLoaderIfActive()

    /**
     * The page finished loading.
     */
    fun onPageLoaded() = hideLoaderIfActive()

    /**
     * The page itself could not be loaded.
     */
    fun onMainUrlError(error: WebviewOnMainMainUrlException) = reportError(error)

    /**
     * A link the user followed leaves the page's site: it opens in the browser.
     */
    fun openInBrowser(url: String) = openExternalUrl(url)

    /**
     * No browser could open the link.
     */
    fun onBrowserNotFound() = Unit
}
