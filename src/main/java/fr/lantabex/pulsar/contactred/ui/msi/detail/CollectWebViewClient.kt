package fr.lantabex.pulsar.contactred.ui.msi.detail

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.utils.extension.android.openUrl

/**
 * Ce WebViewClient permet de gérer les redirections : les URL de collecte
 * sont ouvertes dans une webview de l'application, les autres via [openUrl].
 */
internal class CollectWebViewClient(
    private val configuration: PulsarConfiguration,
    private val activity: Activity
) : WebViewClient() {

    // Vrai si l'URL contient l'un des chemins de collecte (sans tenir compte de la casse)
    private fun String.isCollectUrl(): Boolean =
        arrayOf(
            "/souscrire/espace-immobilier",
            "/souscrire/espace-conso",
            "/collecte/espace-lep",
            "/souscrire/reprise",
            "/souscription/reprise"
        ).any { this.contains(it, true) }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // With a null request this is the string "null", which matches no collect path and goes to
        // openUrl.
        val url = request?.url.toString()

        if (url.isCollectUrl()) {

            PulsarSDK.webViewNavigator.openWebView(activity, WebViewConfig(url, ""))
        } else {
            activity.openUrl(url)
        }

        // Always true, so this WebView never loads a navigated URL itself and every one goes to
        // another screen.
        return true
    }

    companion object
}
