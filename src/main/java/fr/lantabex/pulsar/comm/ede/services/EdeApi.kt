/*
 * Uploads a file to the Ede service: edeCollect wraps it in a body of the given media type,
 * resolves the EDE route with the upload link and posts it through the Ede data source, decoding
 * the reply as a BaseResource.
 */
package fr.lantabex.pulsar.comm.ede.services

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ede.EdeDataSource
import io.reactivex.rxjava3.core.Single
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class EdeApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: EdeDataSource
) : ApiFacade<RestResource>(cacheManager, router, dataSource) {

    fun edeCollect(uploadLink: String, file: File, mediaType: MediaType): Single<BaseResource> {
        // OkHttp reads the file only when this body is written to the request.
        val body = RequestBody.create(mediaType, file)
        return dataSource.postResource(
            router.resolve(EdeRoutes.EDE, uploadLink),
            object : TypeReference<BaseResource>() {},
            body,
            emptyList(),
            emptyList()
        )
    }
}
