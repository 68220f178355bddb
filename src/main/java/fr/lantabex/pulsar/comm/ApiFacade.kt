/*
 * Gives service API subclasses one set of request helpers, each turning a RouteKey and its
 * arguments into a path with router.resolve before calling the data source, so subclasses never
 * build paths themselves. Reified helpers build the Jackson TypeReference from the call site's
 * expected type, so that type drives deserialization. The cache helpers wrap the returned Single:
 * andCache keeps its result in memory, withDiskCache adds the disk layer when one was given, and
 * andClearCache drops an entry once a write succeeds.
 */
package fr.lantabex.pulsar.comm

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.cache.CachedResourceKey
import fr.lantabex.pulsar.comm.cache.DiskCacheManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Base of the service APIs: resolves each route through [router], calls [dataSource] and caches
 * results in [cacheManager] (and [diskCache] where one is given).
 */
abstract class ApiFacade<T : Any>(
    protected val cacheManager: CacheManager,
    protected val router: RouteResolver,
    protected val dataSource: RestDataSource<T>,
    protected val diskCache: DiskCacheManager? = null
) {

    /**
     * Inline and reified so that object : TypeReference<R>() captures the caller's full type, type
     * arguments included, such as a List of some resource; without reification the type argument
     * would be erased.
     */
    protected inline fun <reified R : Any> getResource(route: RouteKey, vararg args: String,
                                                params: List<Pair<String, Any?>>? = null,
                                                headers: List<Pair<String, String>> = emptyList()): Single<R> =
        dataSource.getResource(router.resolve(route, *args), object : TypeReference<R>() {}, params, headers)

    /**
     * The body comes first because the vararg route arguments follow the route.
     */
    protected inline fun <reified R : Any> postResource(body: Any, route: RouteKey, vararg args: String,
                                                 params: List<Pair<String, Any?>>? = null,
                                                 headers: List<Pair<String, String>> = emptyList()): Single<R> =
        dataSource.postResource(router.resolve(route, *args), object : TypeReference<R>() {}, body, params, headers)

    /**
     * Named apart from putResource: both take a body and a route, but this one returns the parsed
     * answer while putResource only completes.
     */
    protected inline fun <reified R : Any> putResourceWithResult(body: Any, route: RouteKey, vararg args: String,
                                                          queryParams: List<Pair<String, Any?>>? = null,
                                                          headers: List<Pair<String, String>> = emptyList()): Single<R> =
        dataSource.putResource(router.resolve(route, *args), object : TypeReference<R>() {}, body, queryParams, headers)

    /**
     * Extra headers cannot be passed here, nor to putResource or deleteResource, so the data
     * source's default empty list applies.
     */
    protected fun postResourceWithoutResult(resource: Any, route: RouteKey, vararg args: String,
                                            params: List<Pair<String, Any?>>? = null): Completable =
        dataSource.postResourceWithoutResult(router.resolve(route, *args), resource, params)

    protected fun putResource(resource: Any, route: RouteKey, vararg args: String,
                              params: List<Pair<String, Any?>>? = null): Completable =
        dataSource.putResource(router.resolve(route, *args), resource, params)

    protected fun deleteResource(route: RouteKey, vararg args: String,
                                 params: List<Pair<String, Any?>>? = null): Completable =
        dataSource.deleteResource(router.resolve(route, *args), params)

    /**
     * The result is shared and kept under [key] until invalidated; [forceRefresh] requests again.
     */
    protected fun <R : Any> Single<R>.andCache(key: CachedResourceKey, forceRefresh: Boolean = false): Single<R> =
        cacheManager.cache(key, this, forceRefresh)

    /**
     * The JvmName keeps this function's JVM signature apart from the extension above, which
     * compiles to the same receiver-first parameter list.
     */
    @JvmName("cacheResource")
    protected fun <R : Any> andCache(resource: Single<R>, key: CachedResourceKey, forceRefresh: Boolean = false): Single<R> =
        resource.andCache(key, forceRefresh)

    /**
     * Without a disk cache the request runs as is.
     */
    protected inline fun <reified R : Any> Single<R>.withDiskCache(key: CachedResourceKey): Single<R> =
        diskCache?.cache(key, this, R::class.java) ?: this

    protected fun invalidateCache(key: CachedResourceKey) = cacheManager.invalidate(key)

    /**
     * Hands the predicate to the cache manager, which picks the entries to drop by key.
     */
    protected fun invalidateCache(predicate: (CachedResourceKey) -> Boolean) = cacheManager.invalidate(predicate)

    /** Drops the result cached under [key] once this call succeeds. */
    protected fun <R : Any> Single<R>.andClearCache(key: CachedResourceKey): Single<R> = doOnSuccess { cacheManager.invalidate(key) }

    /**
     * Runs only on completion, so a failed write leaves the cache as it was.
     */
    protected fun Completable.andClearCache(key: CachedResourceKey): Completable = doOnComplete { cacheManager.invalidate(key) }
}
