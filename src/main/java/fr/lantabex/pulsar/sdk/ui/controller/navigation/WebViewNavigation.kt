package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import android.net.Uri
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewNavigator
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * Opens [url] in the generic web view (as [fr.lantabex.pulsar.sdk.ui.webview.WebViewNavigator]
 * does), through [launcher] so that the caller gets the web view's result.
 */
fun Activity.navigateToWebView(url: String, webViewType: WebViewType, launcher: ActivityResultLauncher<Intent>, title: String = "") {
    val intent = navigationPathIntent(R.string.navigation_path_webview)
    intent.putExtra("WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY", Bundle().apply {
        putParcelable("WEB_VIEW_CONFIG_PARCELABLE_KEY", WebViewConfig(url, title, webViewType))
    })
    launcher.launch(intent)
}

/**
 * Opens [url] in the generic web view, under [title].
 */
fun Fragment.openWebView(url: String, title: String, type: WebViewType = WebViewType.STATELESS_WEB_VIEW_HEADER) =
    WebViewNavigator().openWebView(requireActivity(), WebViewConfig(url, title, type))

/**
 * Opens [url] in the generic web view, titled [title].
 */
@Suppress("UNUSED_PARAMETER")
fun Context.startWebView(configuration: PulsarConfiguration, url: String, title: String, type: WebViewType) {
    startActivity(navigationPathIntent(R.string.navigation_path_webview).putExtra("WEB_VIEW_CONFIG_BUNDLE_EXTRA_KEY", Bundle().apply {
        putParcelable("WEB_VIEW_CONFIG_PARCELABLE_KEY", WebViewConfig(url, title, type))
    }))
}

/**
 * Opens the mail application on a new mail to [recipient].
 */
fun Context.sendEmail(recipient: String, body: String, subject: String) {
    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$recipient"))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body))
}

/**
 * Opens the mail application on a new mail to [recipient], with [cc] in copy, through [launcher]
 * so that the caller hears when the user comes back.
 */
fun sendEmail(
    context: Context,
    recipient: String,
    subject: String,
    cc: String?,
    body: String,
    launcher: ActivityResultLauncher<Intent>
) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$recipient"))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
    cc?.let { intent.putExtra(Intent.EXTRA_CC, arrayOf(it)) }
    launcher.launch(intent)
}
