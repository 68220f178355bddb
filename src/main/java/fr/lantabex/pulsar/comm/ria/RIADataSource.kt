/*
 * REST data source for one host and service: URLs are resolved against the value of the host
 * supplier, bodies are JSON, and response errors are reported under the api name.
 */
package fr.lantabex.pulsar.comm.ria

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

/**
 * defines how to build and execute queries to the given host
 */
class RIADataSource(
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder,
    private val api: String,
    private val host: () -> String
) : AbstractRestDataSource<RestResource>(httpClient, objectMapper, headerBuilder) {

    /**
     * Unlike PromoDataSource, no path prefix is kept from the base URL, and host() is evaluated
     * per call so a changed host reaches the next request.
     */
    override fun asAbsoluteURI(relativeUrl: String): String {
        return asAbsoluteURI(relativeUrl, "", host().toHttpUrl())
    }

    override fun getMediaType(): MediaType {
        return MEDIATYPE.JSON.mediaType
    }

    override fun buildResponseListener(
        emitter: ObservableEmitter<Any>,
        resourceType: TypeReference<*>?
    ): ResponseListener<Any> {
        // api becomes the serviceId, so errors from instances built for different services carry
        // different identifiers.
        return ResponseListener(emitter, resourceType, objectMapper, GenericResponseErrorHandler(
            serviceId = api
        ))
    }
}
