/*
 * Stores cookies in an Android CookieManager for both java.net cookie handling and CookieContract
 * callers. put writes Set-Cookie values, get returns what the manager holds for a URI as the
 * Cookie header, and the add methods build cookie strings from the parts the caller passes.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.cookie

import android.webkit.CookieManager
import fr.lantabex.pulsar.comm.bapi.cookie.CookieContract
import java.net.CookieHandler
import java.net.URI

/**
 * Cookie handler used for cookies to share between API and webview
 */
class WebCookieHandler(private val cookieManager: CookieManager) : CookieHandler(), CookieContract {
    /**
     * Only keys exactly equal to Set-Cookie or Set-Cookie2 are copied, and a null URI or header
     * map stores nothing.
     */
    override fun put(uri: URI?, responseHeaders: Map<String, List<String>>?) {
        if (uri != null && responseHeaders != null) {
            responseHeaders
                .filter { it.key == "Set-Cookie2" || it.key == "Set-Cookie" }
                .flatMap { it.value }
                .forEach {
                    cookieManager.setCookie(uri.toString(), it)
                }
        }
    }

    override fun get(
        uri: URI?, requestHeaders: MutableMap<String?, MutableList<String?>?>?
    ): MutableMap<String?, MutableList<String?>?> {
        if (uri != null) {
            // A stored string "a=1; b=2" becomes the list ["a=1", " b=2"]; requestHeaders is not
            // read.
            val cookies = readCookies(uri).split(";").filterNot { it.isEmpty() }
            return mutableMapOf("Cookie" to cookies.toMutableList())
        }
        return mutableMapOf("Cookie" to mutableListOf())
    }

    override fun setCookiesEnabled(enabled: Boolean) = cookieManager.setAcceptCookie(enabled)

    private fun readCookies(uri: URI): String {
        return cookieManager.getCookie(uri.toString()) ?: ""
    }

    override fun addCookie(url: String, value: String, domain: String) {
        cookieManager.setCookie(url, "$value; Domain=$domain")
    }

    override fun addCookieWithExpiry(url: String, value: String, domain: String, expiry: String, secure: Boolean) {
        // Attributes are appended only when value lacks "; Expires=", so "s=1" with secure set
        // gives "s=1; Domain=d; Expires=e; Secure". Otherwise value is stored unchanged, without
        // Domain or Secure.
        val attributes = if (value.contains("; Expires=")) "" else "; Domain=$domain; Expires=$expiry" + if (secure) "; Secure" else ""
        cookieManager.setCookie(url, value + attributes)
    }
}
