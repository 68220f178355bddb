/*
 * Keeps RxJava results in a HashMap of ResourceWrapper entries. fetchCached returns a stored
 * Single or caches the provider's shared Single, and once that succeeds putValue replaces the
 * entry with the resolved value. A collection whose key can key its items is split: each item is
 * stored under its own key, and the collection entry keeps only the item keys and rebuilds the
 * list from them when subscribed. Removal cascades between collections and their items and
 * notifies every registered callback.
 */
package fr.lantabex.pulsar.sdk.domain.cache

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction.TransactionsMeniga
import fr.lantabex.pulsar.sdk.utils.extension.rx.share

import io.reactivex.Observable
import io.reactivex.Single

class InMemoryCacheManager(callback: CacheCallBack?) : CacheManager {

    /**
     * For a split collection, resource holds its item keys; for a plain value, the value itself;
     * for a pending fetch, null.
     */
    private val cache = HashMap<CachedResourceKey, ResourceWrapper>()
    private val callbacks = callback?.let { mutableListOf(it) } ?: mutableListOf()

    override fun <Key : CachedResourceKey, Result> cacheResult(resourceId: Key, provider: Single<Result>): Single<Result> {
        return provider.doOnSuccess {
            putValue(resourceId, it)
        }
    }

    override fun removeCallBack(callback: CacheCallBack) {
        callbacks.remove(callback)
    }

    private fun <Key : CachedResourceKey> indexItems(items: Iterable<*>, key: Key): List<CachedResourceKey> {
        return items.mapNotNull { value ->
            key.keyFor(value)?.also { indexKey ->
                putValue(indexKey, value)
            }
        }
    }

    override fun <Key : CachedResourceKey, Result> fetchCached(resourceId: Key, provider: Single<Result>): Single<Result> = Single.defer {
        val wrapper = cache[resourceId]
        val item = wrapper?.provider as? Single<Result>
        // storeAndShare stores the shared Single before the provider completes, so later calls
        // reuse it; on success putValue overwrites that entry.
        item ?: cacheResult(resourceId, provider).storeAndShare(resourceId)
    }

    private fun <Key : CachedResourceKey, Result> Single<Result>.storeAndShare(key: Key): Single<Result> {
        return share().also { single ->
            cache[key] = ResourceWrapper(single)
        }
    }

    override fun removeWhere(predicate: (CachedResourceKey) -> Boolean) {
        // Matching keys are copied into a list first because the loop below mutates the map.
        val keysMatching = cache.keys.filter { predicate(it) }
        keysMatching.forEach { key ->
            val resource = cache[key]?.resource
            // A pending entry has no resource, so it stays cached, though callbacks still fire.
            if (resource != null) {
                cache.remove(key)
                if (resource is Iterable<*>) {
                    resource.forEach { item ->
                        cache.remove(item)
                    }
                } else {
                    removeDependents(key)
                }
            }
            callbacks.forEach {
                it.invalidate(key)
            }
        }
    }

    private fun <Key : CachedResourceKey> removeDependents(key: Key) {
        val dependentResources = cache.entries.filter { entry ->
            val value = entry.value.resource
            // Example: removing an item key drops every collection entry whose key list contains
            // it, through removeKeys, which also removes that collection's other items.
            value is Iterable<*> && value.contains(key)
        }
        val keysToRemove = dependentResources.map { it.key }
        removeKeys(*keysToRemove.toTypedArray())
    }

    override fun clear() {
        cache.clear()
        callbacks.forEach {
            it.clearAll()
        }
    }

    private fun <Key : CachedResourceKey, Result> putValue(key: Key, value: Result) {
        val wrapper = when {
            value is Iterable<*> && keysMatch(value, key) ->{
                wrapList(key, value)
            }
            else -> ResourceWrapper(Single.just(value), value)
        }
        cache[key] = wrapper
    }

    private fun keysMatch(iterable: Iterable<*>, key: CachedResourceKey): Boolean {
        val iterator = iterable.iterator()
        // Only the first item is checked; an empty iterable counts as matching.
        return !iterator.hasNext() || key.keyFor(iterator.next()) != null
    }

    private fun <Key : CachedResourceKey> wrapList(key: Key, items: Iterable<*>): ResourceWrapper {
        // Items are stored before resolveAll; its cache lookups run on each subscription, so an
        // item removed later is left out instead of failing.
        val keys = indexItems(items, key)
        val wrappedItems = resolveAll(keys)
        // Known container types are rebuilt with copy so subscribers get the same type back.
        return when (items) {
            is HalResourceList<*> -> ResourceWrapper(
                provider = wrappedItems.map {
                    @Suppress("UNCHECKED_CAST")
                    (items as HalResourceList<Any>).copy(items = it)
                },
                resource = keys
            )
            is TransactionsMeniga -> ResourceWrapper(
                provider = wrappedItems.map { list ->
                    items.copy(data = list.mapNotNull { it as? TransactionMeniga })
                },
                resource = keys
            )
            else -> ResourceWrapper(
                provider = wrappedItems,
                resource = keys
            )
        }
    }

    private fun resolveAll(keys: Iterable<CachedResourceKey>): Single<List<Any>> {
        return Observable.fromIterable(keys).flatMap { key ->
            cache[key]?.provider?.toObservable() ?: Observable.empty()
        }.toList()
    }

    override fun <Key : CachedResourceKey> removeKeys(vararg resourceIds: Key) {
        resourceIds.forEach { key ->
            val values = cache.remove(key)?.resource
            values?.let { v ->
                if (v is Iterable<*>) {
                    v.filterIsInstance<CachedResourceKey>().forEach { cacheKey ->
                        cache.remove(cacheKey)
                    }
                } else {
                    // A non-collection value also removes the collections that list its key.
                    removeDependents(key)
                }
            }
            // Callbacks run for every given key, even one absent from the cache.
            callbacks.forEach {
                it.invalidate(key)
            }
        }
    }

    override fun addCallBack(callback: CacheCallBack) {
        callbacks.add(callback)
    }
}
