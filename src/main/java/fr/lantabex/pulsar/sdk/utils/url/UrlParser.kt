package fr.lantabex.pulsar.sdk.utils.url

import android.net.Uri
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Reads the parts of web addresses that the web views need.
 */
class UrlParser {

    /**
     * "https://host:port" of [url], or null when it is not an http(s) address.
     */
    fun baseUrl(url: String): String? = url.toHttpUrlOrNull()?.let { "${it.scheme}://${it.host}${portPart(it.scheme, it.port)}" }

    /**
     * The host of [url] with a leading dot, as cookies name their domain (".bank.example"); empty
     * when [url] is not an http(s) address.
     */
    fun domain(url: String): String = url.toHttpUrlOrNull()?.host?.let { ".$it" }.orEmpty()

    fun extractHost(url: String?): String? = url?.toHttpUrlOrNull()?.host

    /**
     * [url] without its fragment and trailing slash, so that two writings of one page compare
     * equal.
     */
    fun normalizeUrl(url: String): String = url.substringBefore('#').trimEnd('/')

    fun uriToString(uri: Uri?): String? = uri?.toString()

    fun getQueryParameter(url: String, name: String): String? = url.toHttpUrlOrNull()?.queryParameter(name)

    private fun portPart(scheme: String, port: Int): String =
        if ((scheme == "https" && port == 443) || (scheme == "http" && port == 80)) "" else ":$port"
}
