package fr.lantabex.pulsar.sdk.datasource.cookieconsent

/**
 * The user's cookie consent as the web pages read it: the time of the consent and the cookie
 * that carries it.
 */
class CookieConsentManager(private val clock: () -> Long = System::currentTimeMillis) {
    fun timestamp(): Long = clock()

    fun cookieValue(timestamp: Long): String = "cookie_consent=$timestamp"
}
