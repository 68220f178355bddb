package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse

/**
 * Keeps the current OAuth token and when it expires; [clock] gives the time in milliseconds.
 */
class OAuthManager(private val clock: () -> Long = System::currentTimeMillis) {

    @Volatile
    private var token: TokenResponse? = null

    @Volatile
    private var expiresAt: Long = 0

    fun store(response: TokenResponse) {
        token = response
        // A token without lifetime is kept until it is refused or cleared.
        expiresAt = if (response.expiresIn > 0) clock() + response.expiresIn * 1000L else Long.MAX_VALUE
    }

    /** The token while it is valid, else null. */
    fun validToken(): TokenResponse? = token?.takeIf { clock() < expiresAt }

    fun hasToken(): Boolean = token != null

    fun clear() {
        token = null
        expiresAt = 0
    }
}
