package fr.lantabex.pulsar.sdk.domain.repository

import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey
import io.reactivex.Single

abstract class AbstractRepository(
    private val cacheManager: CacheManager
) {
    fun <T : CachedResourceKey, R> cacheResult(key: T, single: Single<R>): Single<R> =
        delegateToCache(key, single)

    fun <T : CachedResourceKey, R> delegateToCache(key: T, single: Single<R>): Single<R> =
        cacheManager.fetchCached(key, single)

    fun getCacheManager(): CacheManager = cacheManager

    fun <T : CachedResourceKey> evictKeys(vararg keys: T) {
        cacheManager.removeKeys(*keys)
    }
}
