/*
 * Fetches the popular tags as a list of strings through the ApiFacade GET helper and caches them
 * under PopularTagsKey. Without an argument the default query parameter is used.
 */
package fr.lantabex.pulsar.comm.meniga.services

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.MenigaDataSource
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.QueryParams
import fr.lantabex.pulsar.comm.meniga.cache.PopularTagsKey
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

import io.reactivex.rxjava3.core.Single

class TagApi(cacheManager: CacheManager,
             router: RouteResolver,
             dataSource: MenigaDataSource) :
    ApiFacade<MenigaResource>(cacheManager, router, dataSource) {

    /**
     * isPro changes the query parameter; pro and default tags are cached apart.
     */
    fun getPopularTags(isPro: Boolean = false): Single<List<String>> {
        // Exactly one query parameter is sent, pro or default, never both.
        return getResource<List<String>>(MenigaRoutes.TAGS_POPULAR,
            *arrayOf(),
            params = listOf( if (isPro) QueryParams.proParam() else QueryParams.defaultParam() )
        ).andCache(PopularTagsKey(isPro))
    }
}
