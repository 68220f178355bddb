/*
 * REST data source for the promo service that takes its base URL from a supplier, sends JSON and
 * tags response errors with a fixed service name through GenericResponseErrorHandler.
 */
package fr.lantabex.pulsar.comm.promo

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

class PromoDataSource(
    private val kameleoonUrl: () -> String,
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder
) :
    AbstractRestDataSource<RestResource>(
        httpClient,
        objectMapper,
        headerBuilder
    ) {

    /**
     * The supplier is read on every call, so a changed base URL applies to the next request, and
     * the base URL's encoded path is passed as the prefix for relativeUrl.
     */
    override fun asAbsoluteURI(relativeUrl: String): String {
        val blueTree = kameleoonUrl().toHttpUrl()
        return asAbsoluteURI(relativeUrl, blueTree.encodedPath, blueTree)
    }

    override fun getMediaType(): MediaType {
        return MEDIATYPE.JSON.mediaType
    }

    override fun buildResponseListener(
        emitter: ObservableEmitter<Any>,
        resourceType: TypeReference<*>?
    ): ResponseListener<Any> {
        // Decoding into resourceType and turning failures into errors are left to
        // ResponseListener.
        return ResponseListener(
            emitter,
            resourceType,
            objectMapper,
            GenericResponseErrorHandler("Kameleoon")
        )
    }
}
