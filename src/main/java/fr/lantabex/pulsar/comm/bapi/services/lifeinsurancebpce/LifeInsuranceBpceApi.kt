/*
 * Fetches the current user's life insurances from the BAPI data source, caches the answer under
 * one fixed key and lets callers drop that entry. getLifeInsurances resolves the route, logs it,
 * caches, applies a timeout and then falls back to an empty list. invalidateApiCache clears only
 * the entry stored under that key, so a later call is not served from it.
 */
package fr.lantabex.pulsar.comm.bapi.services.lifeinsurancebpce

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.resources.HalResourceInteractionResponseList
import fr.lantabex.pulsar.comm.cache.CacheManager
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LifeInsuranceBpceApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    companion object

    /**
     * Queries with personId=current. Only an answer is cached; any error, including the
     * 3-second timeout, is replaced by an empty HalResourceInteractionResponseList after andCache,
     * so the next call asks again.
     */
    fun getLifeInsurances() = dataSource
            .getResource(
                router.resolve(LifeInsuranceBpceRoutes.LIFE_INSURANCES),
                LifeInsurancesBpceType(),
                listOf("personId" to "current"),
                emptyList()
            )
            .also {
                // Logs once when the chain is built. It uses the route constant rather than the
                // resolved URI, and a params list rebuilt only for the message.
                Timber.d(
                    "Get resource for uri ${LifeInsuranceBpceRoutes.LIFE_INSURANCES} with params " +
                        "${listOf("personId" to "current")}. Return type is ${LifeInsurancesBpceType().type}"
                )
            }
            .andCache(LifeInsuranceBpceResourceKey)
            .timeout(3, TimeUnit.SECONDS)
            .onErrorReturnItem(HalResourceInteractionResponseList())

    /**
     * The key is one shared object with no arguments, so every getLifeInsurances call uses the
     * same entry, and this predicate leaves entries under other keys untouched.
     */
    fun invalidateApiCache() {
        invalidateCache { it == LifeInsuranceBpceResourceKey }
    }
}
