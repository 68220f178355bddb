package fr.lantabex.pulsar.sdk.utils.webview.ymodule

import android.net.Uri

/**
 * Adds the query parameters of each parameter set to a web page's address.
 */
class WebViewUrlMaker {

    fun makeUrl(parameters: Map<String, Map<String, String>>, url: String): String =
        Uri.parse(url).buildUpon().apply {
            parameters.values.forEach { set -> set.forEach { (name, value) -> appendQueryParameter(name, value) } }
        }.build().toString()
}
