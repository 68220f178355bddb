package fr.lantabex.pulsar.comm.bapi.cookie

/**
 * The cookies that the app hands to the web pages it shows: [value] ("name=value") for the pages
 * of [url] under [domain].
 */
interface CookieContract {
    fun addCookie(url: String, value: String, domain: String)

    /** The same, kept until [expiry] (RFC 1123), sent over HTTPS only when [secure]. */
    fun addCookieWithExpiry(url: String, value: String, domain: String, expiry: String, secure: Boolean)

    /** Lets the web pages keep cookies when [enabled]. */
    fun setCookiesEnabled(enabled: Boolean)
}
