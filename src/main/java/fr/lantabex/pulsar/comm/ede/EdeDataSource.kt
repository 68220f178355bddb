/*
 * Sets up the REST data source for the Ede service: the base class performs the requests, while
 * this subclass builds absolute URLs from a host read anew on each call, declares JSON as the
 * media type and decodes responses with a listener whose error handler is tagged "Ede".
 */
package fr.lantabex.pulsar.comm.ede

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.AbstractRestDataSource
import fr.lantabex.pulsar.comm.GenericResponseErrorHandler
import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.ResponseListener
import fr.lantabex.pulsar.comm.RestResource
import okhttp3.HttpUrl.Companion.toHttpUrl
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.MediaType
import okhttp3.OkHttpClient

class EdeDataSource(
    private val host: () -> String,
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder
) : AbstractRestDataSource<RestResource>(
    httpClient,
    objectMapper,
    headerBuilder
) {
    override fun asAbsoluteURI(relativeUrl: String): String {
        val hostURI = host().toHttpUrl()
        // The host URL's own encoded path is passed on as the path argument, whereas the Meniga
        // source passes an empty string.
        val path = hostURI.encodedPath
        return asAbsoluteURI(relativeUrl, path, hostURI)
    }

    override fun getMediaType() = MEDIATYPE.JSON.mediaType

    override fun buildResponseListener(
        emitter: ObservableEmitter<Any>,
        resourceType: TypeReference<*>?
    ): ResponseListener<Any> = ResponseListener(
        emitter,
        resourceType,
        objectMapper,
        GenericResponseErrorHandler("Ede")
    )
}
