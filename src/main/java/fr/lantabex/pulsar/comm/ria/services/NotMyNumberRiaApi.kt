/*
 * Fetches the not-my-number resource for a bank from RIADataSource, using the brand given at
 * construction, and decodes it as NotMyNumberResponse without wrapping it in andCache.
 */
package fr.lantabex.pulsar.comm.ria.services

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ria.RIADataSource
import fr.lantabex.pulsar.comm.ria.routes.ProfileRiaRoutes

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class NotMyNumberRiaApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: RIADataSource,
    private val brand: String
) : ApiFacade<RestResource>(cacheManager, router, dataSource) {

    fun getNotMyNumberInfo(bankCode: String): Single<NotMyNumberResponse> {
        val routes = ProfileRiaRoutes.RESOURCES_NOT_MY_NUMBER

        val queryParams = emptyList<Pair<String, String>>()
        // Order matters: brand fills the route's first path parameter and bankCode the second, and
        // both are substituted by router.resolve rather than passed to getResource.
        val pathParams = listOf(brand, bankCode)

        return dataSource.getResource(
            router.resolve(routes, *pathParams.toTypedArray()),
            object : TypeReference<NotMyNumberResponse>() {},
            queryParams,
            emptyList()
        ).also {
            // Logged once when the Single is built; the path values do not appear in the message.
            Timber.d(
                "Get resource for uri $routes with params $queryParams. " +
                        "Return type is ${(object : TypeReference<NotMyNumberResponse>() {}).type}"
            )
        }
    }
}
