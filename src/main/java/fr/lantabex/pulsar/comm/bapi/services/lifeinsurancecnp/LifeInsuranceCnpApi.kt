/*
 * Fetches the current user's life insurances from the BAPI data source with personId=currentUser,
 * caches the answer under one fixed key and lets callers drop it. The chain resolves the route,
 * logs it, caches the result and applies a timeout. Any error then becomes an empty list, so
 * callers always receive a value.
 */
package fr.lantabex.pulsar.comm.bapi.services.lifeinsurancecnp

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.resources.HalResourceInteractionResponseList
import fr.lantabex.pulsar.comm.cache.CacheManager
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LifeInsuranceCnpApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    companion object

    /**
     * Queries with personId=currentUser. Only an answer is cached; any error, including the
     * 5-second timeout, is replaced by an empty HalResourceInteractionResponseList after andCache,
     * so the next call asks again.
     */
    fun getLifeInsurances() = dataSource
            .getResource(
                router.resolve(LifeInsuranceCnpRoutes.LIFE_INSURANCES),
                LifeInsurancesCnpType(),
                listOf("personId" to "currentUser"),
                emptyList()
            )
            .also {
                // Runs as soon as the chain is built. It logs the route constant and a params list
                // rebuilt for the text, not the resolved URI.
                Timber.d(
                    "Get resource for uri ${LifeInsuranceCnpRoutes.LIFE_INSURANCES} with params " +
                        "${listOf("personId" to "currentUser")}. Return type is ${LifeInsurancesCnpType().type}"
                )
            }
            .andCache(LifeInsuranceCnpResourceKey)
            .timeout(5, TimeUnit.SECONDS)
            .onErrorReturnItem(HalResourceInteractionResponseList())

    /**
     * Matches only entries equal to the single shared LifeInsuranceCnpResourceKey, so entries
     * cached by other APIs stay in place.
     */
    fun invalidateApiCache() {
        invalidateCache { it == LifeInsuranceCnpResourceKey }
    }
}
