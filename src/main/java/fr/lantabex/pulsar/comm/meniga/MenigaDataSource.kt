/*
 * Sets up the REST data source for the Meniga service, typed to MenigaResource: the base class
 * performs the requests, while this subclass builds absolute URLs from a host read on each call,
 * declares JSON as the media type and decodes responses with a Meniga-specific error handler.
 */
package fr.lantabex.pulsar.comm.meniga

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.AbstractRestDataSource
import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.ResponseListener
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.MediaType
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

class MenigaDataSource(
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder,
    private val host: () -> String
) : AbstractRestDataSource<MenigaResource>(
    httpClient,
    objectMapper,
    headerBuilder
) {
    override fun asAbsoluteURI(relativeUrl: String) =
        asAbsoluteURI(relativeUrl, "", host().toHttpUrl())

    override fun getMediaType() = MEDIATYPE.JSON.mediaType

    override fun buildResponseListener(
        emitter: ObservableEmitter<Any>,
        resourceType: TypeReference<*>?
    ) = ResponseListener(
        emitter,
        resourceType,
        objectMapper,
        MenigaResponseErrorHandler()
    )
}
