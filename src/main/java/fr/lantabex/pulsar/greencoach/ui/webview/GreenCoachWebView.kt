package fr.lantabex.pulsar.greencoach.ui.webview

import android.app.Activity
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.controller.navigation.startWebView
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import org.koin.android.ext.android.get

/**
 * Opens [url] in the generic web view, under [title].
 */
fun Activity.openGreenGenericWebView(url: String, title: String) =
    startWebView(get<PulsarConfiguration>(), url, title, WebViewType.STATELESS_WEB_VIEW_HEADER)
