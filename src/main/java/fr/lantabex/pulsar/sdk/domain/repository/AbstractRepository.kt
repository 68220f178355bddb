/*
 * Gives subclasses a shared CacheManager. All four fetch helpers end in fetchCached with the same
 * key and Single, so they behave alike, and evictKeys forwards its keys to removeKeys.
 */
package fr.lantabex.pulsar.sdk.domain.repository

import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey
import io.reactivex.Single

abstract class AbstractRepository(
    protected val cacheManager: CacheManager
) {
    fun <T : CachedResourceKey, R> cacheResult(key: T, single: Single<R>): Single<R> =
        delegateToCache(key, single)

    fun <T : CachedResourceKey, R> delegateToCache(key: T, single: Single<R>): Single<R> =
        cacheManager.fetchCached(key, single)

    /** The result cached under [key], fetched by [single] when there is none. */
    fun <T : CachedResourceKey, R> cacheRequest(key: T, single: Single<R>): Single<R> =
        cacheManager.fetchCached(key, single)

    fun <T : CachedResourceKey, R> getFromCacheOrRequest(key: T, single: Single<R>): Single<R> =
        cacheRequest(key, single)

    /**
     * Spreads the vararg back into an array, so a call with no keys passes an empty one.
     */
    fun <T : CachedResourceKey> evictKeys(vararg keys: T) {
        cacheManager.removeKeys(*keys)
    }
}
