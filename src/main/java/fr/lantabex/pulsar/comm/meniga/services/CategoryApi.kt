/*
 * Fetches the category list through the ApiFacade GET helper and caches it under
 * CategoriesListKey. The isPro flag selects the query parameter, and each flag value has its own
 * cache entry.
 */
package fr.lantabex.pulsar.comm.meniga.services

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.MenigaDataSource
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.QueryParams
import fr.lantabex.pulsar.comm.meniga.cache.CategoriesListKey
import fr.lantabex.pulsar.sdk.datasource.meniga.model.category.CategoriesMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

import io.reactivex.rxjava3.core.Single

class CategoryApi(cacheManager: CacheManager,
                  router: RouteResolver,
                  dataSource: MenigaDataSource) :
    ApiFacade<MenigaResource>(cacheManager, router, dataSource) {

    fun getCategories(isPro: Boolean): Single<List<CategoriesMeniga>> {
        return getResource<List<CategoriesMeniga>>(MenigaRoutes.CATEGORIES,
            *arrayOf(),
            params = QueryParams.run {
                // The list always holds two entries: the pro or default parameter first, then the
                // categories parameter.
                listOf(
                    if (isPro) proParam() else defaultParam(),
                    categoriesParam()
                )
            }
        ).andCache(CategoriesListKey(isPro))
    }
}
