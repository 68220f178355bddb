package fr.lantabex.pulsar.sdk.domain.cache

/**
 * invalidate defaults to a no-op, so implementers only need clearAll.
 */
interface CacheCallBack {
    /**
     * Called when a resource with a key gets invalidated
     * @param key the key of the invalidated resource
     */
    fun <T : CachedResourceKey> invalidate(key: T) {
        // default no op
    }

    /**
     * Called when the cache gets cleared
     */
    fun clearAll()
}
