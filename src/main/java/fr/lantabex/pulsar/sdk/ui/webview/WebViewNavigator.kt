/*
 * Opens the WebView screen through the shared navigation helper, passing the given config.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.app.Activity
import android.os.Bundle
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.utils.extension.android.navigateTo

class WebViewNavigator {

    fun openWebView(activity: Activity, webViewConfig: WebViewConfig) {
        activity.navigateTo(
            R.string.navigation_path_webview,
            bundle = Bundle().apply {
                // The config is stored under one key in this bundle, and the bundle is passed
                // under a second key, so the receiving screen must use both keys.
                putParcelable(
                    "WEB_VIEW_CONFIG_PARCELABLE_KEY",
                    webViewConfig
                )
            },
            bundleKey = "WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY"
        )
    }

}
