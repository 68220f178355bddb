/*
 * Acknowledges notifications and loads the current one through the inherited data source. The two
 * are tied together through the cache: loadNotification stores its result under Notification.key,
 * and a successful acknowledge invalidates entries equal to that key. The invalidation runs only
 * on success, so a failed post leaves the cached notification in place.
 */
package fr.lantabex.pulsar.comm.bapi.services.interstitial

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdentifierBapi
import fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement.AcknowledgementBapi
import fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement.AcknowledgementResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement.AcknowledgementTypeBapi
import fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement.CharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

/**
 * BAPI resource providing notifications
 */
internal class InterstitialApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * @param id The identifier of the notification.
     * @param bankCode The identifier of the entity that is concerned by the request.
     *
     * The cached data is invalidated manually on success.
     */
    fun acknowledge(id: String, bankCode: String): Single<AcknowledgementResponseBapi> = dataSource.postResource(
        router.resolve(InterstitialRoutes.ACKNOWLEDGEMENT, id),
        AcknowledgementType(),
        AcknowledgementBapi(
            CharacteristicsBapi(
                IdentifierBapi(entityCode = bankCode, identifier = id),
                AcknowledgementTypeBapi(code = "1")
            )
        ),
        emptyList(),
        emptyList()
).doOnSuccess { cacheManager.invalidate { key -> key == Notification.key } }

    /**
     * @param mobilePlatform Name of the mobile platform ("android", "ios"...)
     */
    fun loadNotification(mobilePlatform: String): Single<Notification> {
        val route = InterstitialRoutes.NOTIFICATION
        // The user id is sent as the literal "currentUser", and the platform name is lowercased,
        // so "Android" goes out as "android".
        val queryParams = listOf<Pair<String, Any?>>(
            "userId" to "currentUser",
            "operatingSystemConsumer" to mobilePlatform.lowercase()
        )
        // This route is resolved without extra arguments, whereas acknowledge resolves its route
        // with the notification id.
        val resource = dataSource.getResource(
            router.resolve(route),
            NotificationReadType(),
            queryParams,
            emptyList()
)
        Timber.d("Get resource for uri $route with params $queryParams. Return type is ${NotificationReadType().type}")
        // No forceRefresh argument is passed, so callers cannot force a reload here. Clearing this
        // entry relies on the invalidation done by acknowledge.
        return resource.andCache(Notification.key)
    }

}
