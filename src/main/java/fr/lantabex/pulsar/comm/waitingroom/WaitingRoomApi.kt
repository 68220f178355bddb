/*
 * Checks whether the waiting-room service answers for a terminal and reduces the outcome to a
 * Boolean. checkServiceAvailability resolves the route, asks the data source for the resource with
 * the terminal id as deviceID, passes it through andCache under a fixed key, then maps any reply
 * to true and any error to false.
 */
package fr.lantabex.pulsar.comm.waitingroom

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import java.util.concurrent.TimeUnit

import timber.log.Timber

class WaitingRoomApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: WaitingRoomDataSource
) : ApiFacade<RestResource>(cacheManager, router, dataSource) {

    fun checkServiceAvailability(
        terminalId: String
    ): Single<Boolean> {
        val route = WaitingRoomRoutes.WAITING_ROOM
        val params = listOf("deviceID" to terminalId)
        val resource = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<Any>() {},
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                object : TypeReference<Any>() {}.type
        )
        // A reply slower than 500 ms raises a timeout error, which onErrorResumeNext turns into
        // false, so callers receive false rather than an error.
        return andCache(resource, WaitingRoomKey.cacheKey)
            .timeout(500L, TimeUnit.MILLISECONDS)
            // Any answer received in time means the service is available
            .map { true }
            .onErrorResumeNext { Single.just(false) }
            .onErrorReturnItem(false)
    }
}
