/*
 * Lets an OkHttp client read and write cookies through an Android CookieManager, converting
 * between the manager's header strings and OkHttp Cookie objects.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.cookie

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookieJar(
    private val cookieManager: CookieManager
) : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookieString = cookieManager.getCookie(url.toString())
        // A null or empty string yields no cookies, and pieces that Cookie.parse rejects are
        // dropped.
        return cookieString?.takeIf { it.isNotEmpty() }
            ?.split(";")
            ?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
            ?.mapNotNull { Cookie.parse(url, it) }
            ?: emptyList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach {
            cookieManager.setCookie(url.toString(), it.toString())
        }
    }
}
