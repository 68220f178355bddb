package fr.lantabex.pulsar.comm.cache

import io.reactivex.rxjava3.core.Single

/**
 * In-memory cache of the REST results, keyed by [CachedResourceKey]. A cached Single is shared:
 * subscribers that come while the request runs get its result, later ones the stored value. A
 * failed request stores nothing.
 */
class CacheManager {

    private val entries = LinkedHashMap<CachedResourceKey, Single<*>>()

    /**
     * The lookup happens on subscription; [forceRefresh] drops the stored entry first.
     */
    fun <R : Any> cache(key: CachedResourceKey, source: Single<R>, forceRefresh: Boolean = false): Single<R> =
        Single.defer {
            synchronized(entries) {
                if (forceRefresh) entries.remove(key)
                @Suppress("UNCHECKED_CAST")
                entries.getOrPut(key) {
                    source.doOnError { synchronized(entries) { entries.remove(key) } }.cache()
                } as Single<R>
            }
        }

    fun invalidate(key: CachedResourceKey) {
        synchronized(entries) { entries.remove(key) }
    }

    fun invalidate(predicate: (CachedResourceKey) -> Boolean) {
        synchronized(entries) { entries.keys.removeAll(predicate) }
    }

    fun clear() {
        synchronized(entries) { entries.clear() }
    }
}
