/*
 * Wraps one media-control endpoint: postMediaValidation sends a ControlRequest through the
 * inherited postResource to the CONTROL_REQUEST route and returns the ValidationData reply as a
 * Single, with no caching.
 */
package fr.lantabex.pulsar.comm.bapi.services.mediacontrol

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.mediacontrol.ControlRequest
import fr.lantabex.pulsar.comm.bapi.model.mediacontrol.ValidationData
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

internal class MediaControlApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Each call posts again, because nothing here stores or reuses an earlier ValidationData.
     */
    fun postMediaValidation(media: ControlRequest): Single<ValidationData> {
        return postResource<ValidationData>(media, MediaControlRoutes.CONTROL_REQUEST)
    }

}
