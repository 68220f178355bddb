/*
 * Fetches the funding allocations resource through the inherited data source, caches it under a
 * fixed key and unwraps the list from it.
 */
package fr.lantabex.pulsar.comm.bapi.services.fundingallocation

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

internal class FundingAllocationApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getFundingAllocations(): Single<List<FundingAllocation>> {
        val route = FundingAllocationRoutes.FUNDING_ALLOCATIONS
        val queryParams = emptyList<Pair<String, Any?>>()
        val resource = dataSource.getResource(router.resolve(route), FundingAllocationReadType(), queryParams, emptyList())
        Timber.d("Get resource for uri $route with params $queryParams. Return type is ${FundingAllocationReadType().type}")
        // The cache step works on the whole read result, and the list is taken out only after it.
        // A null list becomes an empty one, so callers never receive null.
        return resource
            .andCache(FundingAllocationKey.FUNDING_ALLOCATIONS)
            .map { it.fundingAllocations.orEmpty() }
    }
}
