/*
 * Builds waiting-room REST requests against a base URL read from the awsUrl supplier. Bodies use
 * the JSON media type, and replies go to a ResponseListener that carries the given object mapper
 * and an error handler labelled "AWS".
 */
package fr.lantabex.pulsar.comm.waitingroom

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

import okhttp3.OkHttpClient

class WaitingRoomDataSource(
    private val awsUrl: () -> String,
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder
) : AbstractRestDataSource<RestResource>(
    httpClient,
    objectMapper,
    headerBuilder
) {
    override fun asAbsoluteURI(relativeUrl: String): String {
        // The supplier is read on every call, so a new base URL applies to the next request;
        // toHttpUrl throws IllegalArgumentException for a string that is not a valid http or https
        // URL.
        val absoluteUri = awsUrl().toHttpUrl()
        return super.asAbsoluteURI(relativeUrl, absoluteUri.encodedPath, absoluteUri)
    }

    override fun getMediaType() = MEDIATYPE.JSON.mediaType

    override fun buildResponseListener(
        emitter: ObservableEmitter<Any>,
        resourceType: TypeReference<*>?
    ): ResponseListener<Any> = ResponseListener(
        emitter,
        resourceType,
        objectMapper,
        GenericResponseErrorHandler("AWS")
    )
}
