package fr.lantabex.pulsar.promo.ui.model

import android.view.View
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewNavigator
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.isValidUrl

/**
 * What a promotion's button does, with the button's [label].
 */
sealed class PromoAction(val label: String)

/** Opens [url] in the app's web view. */
class ExternalWebAction(label: String, val url: String) : PromoAction(label)

/** Opens the app's screen of [deepLinkId]. */
class DeepLinkAction(label: String, val deepLinkId: String) : PromoAction(label)

/**
 * A promotion as the promo screens show it.
 */
class Promo(val title: String, val legal: String, val action: PromoAction) {

    /**
     * Makes [view] run the action: a valid link opens in the web view (of [webViewType] when given),
     * a deep link opens its screen; [onError] runs when neither can be opened. [onClickCallback]
     * runs on each click.
     */
    fun setupAction(
        view: View,
        activity: AbstractActivity,
        deepLinkProvider: DeepLinkNavigationProvider,
        webViewType: WebViewType?,
        onClickCallback: () -> Unit,
        onError: () -> Unit
    ) {
        view.setOnClickListener {
            onClickCallback()
            val opened = when (action) {
                is ExternalWebAction -> action.url.isValidUrl().also { valid ->
                    if (valid) WebViewNavigator().openWebView(activity, webViewType?.let { WebViewConfig(action.url, title, it) }
                        ?: WebViewConfig(action.url, title))
                }
                is DeepLinkAction -> deepLinkProvider.navigate(activity, action.deepLinkId)
            }
            if (!opened) onError()
        }
    }
}
