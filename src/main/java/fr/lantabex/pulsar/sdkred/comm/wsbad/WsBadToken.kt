/*
 * Converts between WsBad session cookies and a WsBadToken: toWsBadToken keeps the value after each
 * of three known prefixes up to the first semicolon, and toRequestHeader joins them back into one
 * Cookie header.
 */
package fr.lantabex.pulsar.sdkred.comm.wsbad

import fr.lantabex.pulsar.sdkred.comm.wsbad.soap.WsBadSoapResponse

internal const val COOKIE_ASPNET_SESSION = "ASP.NET_SessionId="

internal const val COOKIE_ASPXAUTH = ".ASPXAUTH="

internal const val COOKIE_IPHONE = "CEIPHONE="

internal const val END_COOKIE = ";"

class WsBadToken(
    val sessionID: String,
    val tokenASPX: String,
    val ceIphone: String
)

/**
 * An empty ceIphone adds nothing, e.g. tokenASPX "a" and sessionID "s" give the header value
 * ".ASPXAUTH=a;ASP.NET_SessionId=s".
 */
private val WsBadToken.addCEIPhone: String
    get() = if (ceIphone.isNotEmpty()) "$END_COOKIE${COOKIE_IPHONE}$ceIphone" else ""

/**
 * For example, "CEIPHONE=x; path=/" yields "x"; with no ';' the rest of the string is kept.
 */
private fun extractCookie(cookie: String, key: String) =
    cookie.substringAfter(key).substringBefore(END_COOKIE)

internal fun WsBadToken.toRequestHeader(): Pair<String, String> {
    return "Cookie" to "$COOKIE_ASPXAUTH$tokenASPX${END_COOKIE}${COOKIE_ASPNET_SESSION}$sessionID${this.addCEIPhone}"
}

internal fun WsBadSoapResponse.toWsBadToken(): WsBadToken =
    WsBadCookie().apply {
        this@toWsBadToken.cookies.forEach {
            when {
                // A later cookie with the same prefix overwrites an earlier one, and cookies with
                // no known prefix are ignored.
                it.startsWith(COOKIE_ASPNET_SESSION) -> sessionId =
                    extractCookie(it, COOKIE_ASPNET_SESSION)
                it.startsWith(COOKIE_ASPXAUTH) -> tokenASPX = extractCookie(it, COOKIE_ASPXAUTH)
                it.startsWith(COOKIE_IPHONE) -> ceiphone = extractCookie(it, COOKIE_IPHONE)
            }
        }
    }.run {
        WsBadToken(
            sessionId,
            tokenASPX,
            ceiphone
        )
    }
