/*
 * Plain JSON counterpart of BAPIDataSource, built on the same abstract REST base. It takes its
 * server URL from the PulsarConfiguration and uses no context root. It declares the plain JSON
 * media type and handles responses with the same ResponseListener, so status routing and error
 * types match BAPIDataSource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.AbstractRestDataSource
import fr.lantabex.pulsar.sdk.datasource.HeaderBuilder
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import io.reactivex.ObservableEmitter
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.OkHttpClient

class RIADataSource(
    private val configuration: PulsarConfiguration,
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder) : AbstractRestDataSource<Any>(httpClient, objectMapper, headerBuilder) {

    /**
     * Paths resolve straight against urlWebServer with no context root. The URL is read per call,
     * and an unparsable one throws.
     */
    override fun asAbsoluteURI(url: String): String =
        asAbsoluteURI(url, "", configuration.urlWebServer.toHttpUrlOrNull() ?: throw IllegalStateException("URL cannot be parsed"))

    /**
     * Plain JSON here, whereas BAPIDataSource declares the HAL variant.
     */
    override val mediaType: MediaType = MEDIATYPE.JSON.mediaType

    /**
     * The listener decodes with this source's objectMapper, so its Jackson settings govern both
     * success bodies and error payloads.
     */
    override fun <U> buildResponseListener(emitter: ObservableEmitter<U>, resourceType: TypeReference<U>?) =
        ResponseListener(emitter, resourceType, objectMapper)
}
