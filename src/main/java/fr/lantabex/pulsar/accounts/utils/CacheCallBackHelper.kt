package fr.lantabex.pulsar.accounts.utils

import fr.lantabex.pulsar.sdk.domain.cache.CacheCallBack
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

/**
 * [CacheCallBack] that records whether a clear or an invalidation accepted by [filter] happened.
 */
data class CacheCallBackHelper(private val filter: (CachedResourceKey) -> Boolean) : CacheCallBack {
    /**
     * Stays true until reset(); later non-matching invalidations never clear it.
     */
    var matched = false
        private set

    fun reset() {
        matched = false
    }

    /**
     * A full clear counts as a match whatever the filter accepts.
     */
    override fun clearAll() {
        matched = true
    }

    override fun <T : CachedResourceKey> invalidate(key: T) {
        if (filter(key)) matched = true
    }
}
