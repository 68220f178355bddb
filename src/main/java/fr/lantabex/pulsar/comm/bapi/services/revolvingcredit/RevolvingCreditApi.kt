/*
 * Fetches one revolving credit situation by id through the route resolver and data source
 * inherited from ApiFacade, and lets callers drop the cached copies. The two methods are linked by
 * the key type: the fetch stores its answer under a RevolvingCreditSituationKey built from the id,
 * and invalidateApiCache matches exactly that key type.
 */
package fr.lantabex.pulsar.comm.bapi.services.revolvingcredit

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.revolvingcredit.RevolvingCreditBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.cache.RevolvingCreditSituationKey
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

internal class RevolvingCreditApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getRevolvingCreditSituation(id: String): Single<*> {
        val routes = RevolvingCreditRoutes.REVOLVING_CREDIT
        val params = emptyList<Nothing>()
        val resource = dataSource.getResource(
            router.resolve(routes, id),
            object : TypeReference<RevolvingCreditBapi>() {},
            params,
            emptyList()
        )
        // The log shows the route constant, not the uri resolved with the id, and builds a second
        // TypeReference only to print its type.
        Timber.d("Get resource for uri $routes with params $params. Return type is ${object : TypeReference<RevolvingCreditBapi>() {}.type}")
        // Only an answer is cached; after an error the caller gets RevolvingCreditBapi(null) and the
        // next call asks again.
        return resource
            .andCache(RevolvingCreditSituationKey(id))
            .onErrorReturnItem(RevolvingCreditBapi(null))
    }

    /**
     * The predicate tests only the key type, so entries for every id are dropped at once, not just
     * one.
     */
    fun invalidateApiCache() {
        invalidateCache { it is RevolvingCreditSituationKey }
    }

}
