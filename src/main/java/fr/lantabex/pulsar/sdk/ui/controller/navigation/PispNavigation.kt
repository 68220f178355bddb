package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import fr.lantabex.pulsar.sdk.SdkService
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * Opens a payment initiation page of the bank at [url] in the SDK's web view, [postParams] posted to it
 * (form-encoded), with no session when the [webViewType] has none; full screen hides the toolbar.
 */
fun goToPisp(
    sdkService: SdkService,
    url: String,
    webViewType: WebViewType,
    isFullScreen: Boolean,
    postParams: Map<String, String>
) {
    val type = if (isFullScreen && webViewType == WebViewType.STATELESS_WEB_VIEW_HEADER) WebViewType.STATELESS_WEB_VIEW else webViewType
    val form = postParams.entries.joinToString("&") { (key, value) -> "$key=${Uri.encode(value)}" }
    val bundle = Bundle().apply {
        putParcelable("WEB_VIEW_CONFIG_PARCELABLE_KEY", WebViewConfig(url, "", type))
        putBoolean("WEB_VIEW_CONFIG_AUTHENTICATED", type.isAuthenticated)
        putString("WEB_VIEW_POST_PARAMS_KEY", form)
    }
    sdkService.context.startActivity(
        Intent(sdkService.context, GenericWebViewActivity::class.java)
            .putExtra("WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY", bundle)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
