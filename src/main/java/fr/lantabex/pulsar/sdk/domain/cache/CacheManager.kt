/*
 * Declares a cache of RxJava Singles keyed by resource key. A result can be served from the cache
 * or fetched through a provider, removed by key or by predicate, and reported to registered
 * callbacks.
 */
package fr.lantabex.pulsar.sdk.domain.cache

import io.reactivex.Single

interface CacheManager {
    fun <Key : CachedResourceKey, Result> cacheResult(resourceId: Key, provider: Single<Result>): Single<Result>
    fun <Key : CachedResourceKey, Result> fetchCached(resourceId: Key, provider: Single<Result>): Single<Result>
    /** Fetches anew through [provider] and stores the result under [resourceId]. */
    fun <Key : CachedResourceKey, Result> refreshRequest(resourceId: Key, provider: Single<Result>): Single<Result> {
        // Removing the key first makes fetchCached miss, so it calls the provider again.
        removeKeys(resourceId)
        return fetchCached(resourceId, provider)
    }
    fun <Key : CachedResourceKey> removeKeys(vararg resourceIds: Key)
    fun removeWhere(predicate: (key: CachedResourceKey) -> Boolean)
    fun addCallBack(callback: CacheCallBack)
    fun removeCallBack(callback: CacheCallBack)
    fun clear()
}
