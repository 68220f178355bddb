package fr.lantabex.pulsar.sdk.ui.webview

/**
 * How a web page is shown: signed in with the user's BAPI session or without session
 * (stateless), with the app's toolbar and menu above it (HEADER) or full screen.
 */
enum class WebViewType(
    val isAuthenticated: Boolean,
    val isToolbarVisible: Boolean,
    val isMenuEnabled: Boolean,
    val isNative: Boolean
) {
    STATELESS_WEB_VIEW(isAuthenticated = false, isToolbarVisible = false, isMenuEnabled = false, isNative = false),
    STATELESS_WEB_VIEW_HEADER(isAuthenticated = false, isToolbarVisible = true, isMenuEnabled = true, isNative = false),
    BAPI_WEB_VIEW(isAuthenticated = true, isToolbarVisible = false, isMenuEnabled = false, isNative = true),
    BAPI_WEB_VIEW_HEADER(isAuthenticated = true, isToolbarVisible = true, isMenuEnabled = true, isNative = true)
}
