package fr.lantabex.pulsar.sdk.domain.model

/**
 * The token kept on the device that lets the quick balance be read without signing in; none is
 * handed out yet, so a user has an expired one.
 */
data class OfflineRefreshToken(val value: String? = null, val expiresAt: Long = 0L) {
    fun hasExpired() = value == null || System.currentTimeMillis() >= expiresAt
}
