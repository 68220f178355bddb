package fr.lantabex.pulsar.sdk.utils.url

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Reads a url whose parameters may stand in its fragment (the redirect of an implicit grant,
 * "https://app/#access_token=..."): the fragment's parameters join the query.
 */
class UrlNormalizer {
    fun normalize(url: String): HttpUrl {
        val hash = url.indexOf('#')
        if (hash < 0) return url.toHttpUrl()
        val base = url.substring(0, hash)
        val fragment = url.substring(hash + 1)
        return (base + (if ('?' in base) "&" else "?") + fragment).toHttpUrl()
    }
}
