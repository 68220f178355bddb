/*
 * Posts caller-supplied characteristics to the technical view route and returns the HalResource
 * answer, with no query parameters and no cache key.
 */
package fr.lantabex.pulsar.comm.bapi.services.digitalparameters

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.digitalparameters.CharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

class DigitalParameterApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * additionalHeaders is forwarded as the last postResource argument, which every other
     * postResource call in these services leaves empty, so callers set the extra headers of each
     * request.
     */
    fun getParameters(
        characteristics: CharacteristicsBapi,
        additionalHeaders: List<Pair<String, String>>
    ): Single<HalResource> {
        return dataSource.postResource(
            router.resolve(DigitalParametersRoutes.TECHNICAL_VIEW),
            object : TypeReference<HalResource>() {},
            characteristics,
            emptyList(),
            additionalHeaders
        )
    }

}
