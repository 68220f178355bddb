/*
 * Fetches and posts HAL resources over REST. Relative paths resolve against the resource server
 * URL and the context root, and both lambdas are read again on each call. Requests declare the
 * JSON HAL media type. Each response goes to a ResponseListener that uses this source's
 * ObjectMapper. The reified helpers wrap R in an anonymous Jackson TypeReference, so the generic
 * type survives erasure and reaches the deserializer.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.datasource.AbstractRestDataSource
import fr.lantabex.pulsar.sdk.datasource.HeaderBuilder
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.OkHttpClient

/**
 * Data source for BAPI resources.
 */
class BAPIDataSource(
    private val urlResourceServer: () -> String,
    private val contextRoot: () -> String,
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder
) : AbstractRestDataSource<HalResource>(httpClient, objectMapper, headerBuilder) {

    /**
     * Because the server URL and context root are read per call, a changed value applies to the
     * next request. An unparsable server URL throws IllegalStateException instead of building a
     * URI.
     */
    override fun asAbsoluteURI(url: String): String =
        asAbsoluteURI(url, contextRoot(), urlResourceServer().toHttpUrlOrNull() ?: throw IllegalStateException("URL cannot be parsed"))

    override val mediaType: MediaType = MEDIATYPE.JSON_HAL.mediaType

    /** GET of a resource of type [R]. */
    inline fun <reified R : HalResource> getResource(uri: String, queryParams: Map<String, String>? = null): Single<R> =
        getResource(uri, object : TypeReference<R>() {}, queryParams)

    /** POST of [data], answered by a resource of type [R]. */
    inline fun <reified R : HalResource, B : Any> postResource(uri: String, data: B, queryParams: Map<String, String>? = null): Single<R> =
        postResource(uri, object : TypeReference<R>() {}, data, queryParams)

    /**
     * Success bodies and error payloads are decoded with the shared objectMapper.
     */
    override fun <U> buildResponseListener(emitter: ObservableEmitter<U>, resourceType: TypeReference<U>?) =
        ResponseListener(emitter, resourceType, objectMapper)
}
