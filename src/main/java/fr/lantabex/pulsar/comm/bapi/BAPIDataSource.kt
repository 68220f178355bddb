package fr.lantabex.pulsar.comm.bapi

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.AbstractRestDataSource
import fr.lantabex.pulsar.comm.HeaderBuilder
import fr.lantabex.pulsar.comm.ResponseListener
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import okhttp3.HttpUrl.Companion.toHttpUrl
import fr.lantabex.pulsar.comm.utils.MEDIATYPE
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.OkHttpClient

/**
 * Default data source implementation.
 *
 * @property urlResourceServer the method used to provide the resource server URL,
 * @property contextRoot the method used to provide the context root,
 * @property httpClient the [OkHttpClient] used to make http calls,
 * @property objectMapper the [ObjectMapper] used to parse json response,
 * @property headerBuilder the [HeaderBuilder] used to build http headers.
 */
class BAPIDataSource(
    private val urlResourceServer: () -> String,
    private val contextRoot: () -> String,
    httpClient: OkHttpClient,
    objectMapper: ObjectMapper,
    headerBuilder: HeaderBuilder
) : AbstractRestDataSource<HalResource>(httpClient, objectMapper, headerBuilder) {

    /**
     * Both providers are called on every request, so a changed server URL or context root applies
     * to the next call without rebuilding this data source. Only the server URL is normalized; the
     * context root is passed as is.
     */
    override fun asAbsoluteURI(relativeUrl: String) =
        asAbsoluteURI(relativeUrl, contextRoot(), urlResourceServer().toHttpUrl())

    /**
     * Every request from this data source declares the HAL JSON media type.
     */
    override fun getMediaType() = MEDIATYPE.JSON_HAL.mediaType

    override fun buildResponseListener(
        emitter: ObservableEmitter<Any>,
        resourceType: TypeReference<*>?
    ): ResponseListener<Any> {
        // Each response gets its own listener, and its error handler uses the same objectMapper as
        // successful bodies.
        return ResponseListener(
            emitter = emitter,
            resourceType = resourceType,
            objectMapper = objectMapper,
            errorHandler = BapiResponseErrorHandler(objectMapper)
        )
    }
}
