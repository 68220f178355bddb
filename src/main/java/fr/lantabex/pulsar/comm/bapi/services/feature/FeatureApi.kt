/*
 * Reads and requests PFM synchronization through the inherited data source. getSynchronization
 * fetches the synchronization resource and passes it through the inherited cache helper under a
 * fixed accounts-collection key, and the caller can force a refresh. requestSynchronization posts
 * a request with a default body and returns the reply uncached.
 */
package fr.lantabex.pulsar.comm.bapi.services.feature

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.synchronization.PfmSynchronizationBapi
import fr.lantabex.pulsar.comm.bapi.model.synchronization.PfmSynchronizationRequestBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.cache.AccountsCollectionKey

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

internal class FeatureApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getSynchronization(forceLoad: Boolean): Single<Synchronization> {
        val route = FeatureRoutes.PFM_SYNCHRONIZATION
        val queryParams = emptyList<Pair<String, Any?>>()
        val resource = dataSource.getResource(
            router.resolve(route),
            SynchronizationReadType(),
            queryParams,
            emptyList()
        )
        // This runs when the method is called, before anything subscribes to the returned Single.
        // It prints the route constant rather than the resolved address, and builds a second read
        // type only to print its type.
        Timber.d("Get resource for uri $route with params $queryParams. Return type is ${SynchronizationReadType().type}")
        return resource
            .andCache(AccountsCollectionKey.PFM_SYNCHRONIZATION, forceRefresh = forceLoad)
    }

    fun requestSynchronization(): Single<SynchronizationRequestType> =
        dataSource.postResource(
            router.resolve(FeatureRoutes.PFM_SYNCHRONIZATION_REQUEST),
            SynchronizationRequestType(),
            PfmSynchronizationRequestBapi(
                PfmSynchronizationBapi()
            ),
            emptyList(),
            emptyList()
)
}
